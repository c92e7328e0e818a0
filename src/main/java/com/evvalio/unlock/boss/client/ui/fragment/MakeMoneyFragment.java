/*
 * Make-money page with a single tab titled 积分墙 that holds a MakeMoneyContentFragemnt. The
 * sliding-tab base class is given one title and one fragment at the same index, and no custom tab
 * layout parameters. On creation the page logs a visit and, when a network is available, shows a
 * two-button hint dialog. The left button stores a preference flag that suppresses the dialog on
 * later visits; the right button only dismisses it.
 */
package com.evvalio.unlock.boss.client.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.SlidingTabBaseFragment;
import com.evvalio.unlock.boss.client.ui.views.PagerSlidingTabStrip;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.common.utils.NetUtils;
import com.obvelia.common.views.dialog.DialogManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 赚钱界面
 */
public class MakeMoneyFragment extends SlidingTabBaseFragment {


    @Override
    public String setTitle() {
        return getString(R.string.makemoney);
    }

    @Override
    protected LinearLayout.LayoutParams setTabParams() {
        // Returns null, so the base class gets no custom tab layout parameters.
        return null;
    }

    @Override
    public void initTabs(PagerSlidingTabStrip mTabs) {
    }

    @Override
    public List<String> setTabsTitle() {
        // One title here pairs with the one fragment in setFragments at the same index.
        List<String> strings = new ArrayList<>();
        strings.add("积分墙");
        return strings;
    }

    @Override
    public List<Fragment> setFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new MakeMoneyContentFragemnt());
        return fragments;
    }

    @Override
    public void setContentTitle() {
        //nothing to do.

    }

    private TextView tv_content_title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YmengLogUtils.visit_client(getActivity(), "maketask");
        // The flag defaults to false, so the dialog is shown until the user chooses the left
        // button.
        boolean dontRemind = BossApplication.getProcessDataSPOperator().getValueByKey("sp_key_show_make_money_dialog", false);
        // Without a network the dialog is skipped for this visit, but the flag is unchanged, so
        // the dialog can appear on a later visit.
        if (!dontRemind && NetUtils.getInstance(getActivity()).hasNetWork()) {
            DialogManager dialogManager = new DialogManager(getActivity(), 2, new DialogManager.setOnButtonClick() {
                @Override
                public void onLeftButtonClick(DialogManager dialogManager) {
                    // Writing true here is the only place the dialog gets turned off for later
                    // visits.
                    BossApplication.getProcessDataSPOperator().putValue("sp_key_show_make_money_dialog", true);
                    if (dialogManager != null) {
                        dialogManager.dismiss();
                    }
                }

                @Override
                public void onRightButtonClick(DialogManager dialogManager) {
                    // Dismisses the dialog without saving the flag, so it appears again on the
                    // next visit.
                    dialogManager.dismiss();
                }

                @Override
                public void onCenterButtonClick(DialogManager dialogManager) {

                }

                @Override
                public void onImageViewClick(DialogManager dialogManager) {

                }
            });
            dialogManager
                    .setToastRes(getString(R.string.orderlogic_dialog_title), getString(R.string.dialog_makemoney_hint))
                    .setTwoButtonRes(R.drawable.dialog_bt_round_type, getString(R.string.dialog_not_tips), R.drawable.item_botton_bg_selector, getString(R.string.dialog_know))
                    .showDialog();
        }
    }
}
