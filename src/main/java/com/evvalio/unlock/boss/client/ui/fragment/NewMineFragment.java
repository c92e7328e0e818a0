/*
 * Builds the "mine" page as a list of expandable rows: a profile header followed by five fixed
 * entries for income statement, exchange record, ranking list, settings, and help and feedback.
 * initItems rebuilds the list from the locally stored user and reads the layout params created in
 * initExpandedItem, so the header gets null params unless that method has already run. bindListen
 * keeps the layout and registers this fragment for clicks. OnChildItemClickListener then maps row
 * positions to screens in list order. updateUser reloads the user and pushes a fresh list into the
 * bound layout.
 */
package com.evvalio.unlock.boss.client.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.ExpandedItemBaseFragment;
import com.evvalio.unlock.boss.client.obj.ExpandedItem;
import com.evvalio.unlock.boss.client.ui.activities.ExchangeRecordActivity;
import com.evvalio.unlock.boss.client.ui.activities.HelpAndFbActivity;
import com.evvalio.unlock.boss.client.ui.activities.IncomeStatementActivity;
import com.evvalio.unlock.boss.client.ui.activities.LockerSettingActivity;
import com.evvalio.unlock.boss.client.ui.activities.RankingListActivity;
import com.evvalio.unlock.boss.client.ui.activities.UserCenterActivity;
import com.evvalio.unlock.boss.client.ui.views.ExpandedItemLayout;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.logic.RealTimeUserLogic;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.obj.User;
import com.evvalio.unlock.boss.utils.YmengLogUtils;

import java.util.ArrayList;
import java.util.List;

public class NewMineFragment extends ExpandedItemBaseFragment implements ExpandedItemLayout.childItemClickListen {

    /**
     * Null until bindListen runs, which is why updateUser checks it before updating.
     */
    private ExpandedItemLayout itemLayout;

    /**
     * Row size for the header item only, built in initExpandedItem.
     */
    private LinearLayout.LayoutParams layoutParams;

    /**
     * Avatar placement for the header item only, built in initExpandedItem.
     */
    private RelativeLayout.LayoutParams leftImageParams;

    private List<ExpandedItem> items;


    /**
     * Loaded from local storage and may be null; the header content and the guards on the first
     * three click positions depend on it.
     */
    private User mUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YmengLogUtils.visit_client(getActivity(), "local");
        mUser = UserLogic.getInstance(getActivity()).getUserFromLocal();
    }

    public void updateUser() {
        // When the fragment is not attached, getActivity has no activity to pass to UserLogic, so
        // the refresh is skipped.
        if (isAdded()) {
            mUser = UserLogic.getInstance(getActivity()).getUserFromLocal();
            initItems();
            if (null != itemLayout) {
                itemLayout.updateExpandedItems(items);
            }
        }
    }

    public String initNickName() {
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to getTianHao;
        // mUser must be non-null, which holds only in the non-null branch of initItems.
        return !TextUtils.isEmpty(mUser.getNickname()) ? mUser.getNickname() : UserLogic.getInstance(getActivity()).getTianHao();
    }

    public int initDefIcon() {
        // Only gender 0 picks the woman icon; null or any other value gives the man icon, and the
        // null check keeps the comparison from unboxing a null.
        return ((mUser.getGender() != null && mUser.getGender() == 0) ? R.mipmap.icon_woman : R.mipmap.icon_man);
    }


    public void initItems() {
        items = new ArrayList<>();

        String rankHint = RealTimeUserLogic.getInstance(getActivity()).getRankHint();

        if (mUser != null) {
            // A non-empty icon URL is loaded as the avatar; a null or empty URL uses the bundled
            // man icon instead.
            if (mUser.getIconUrl() != null && !mUser.getIconUrl().equals("")) {
                items.add(new ExpandedItem(rankHint, mUser.getIconUrl() ,200,1,"")
                        .setInfo(initNickName())
                        .setDividerHeight(20)
                        .setCorners(50)
                        .setLeftImageParams(leftImageParams)
                        .setLayoutParams(layoutParams));
            } else {
                items.add(new ExpandedItem(rankHint, null,200,1,"")
                        .setIconDrawable(R.mipmap.icon_man)
                        .setInfo(initNickName())
                        .setDividerHeight(20)
                        .setCorners(50)
                        .setLeftImageParams(leftImageParams)
                        .setLayoutParams(layoutParams));
            }
        } else {
            // Without a user the header is a plain prompt row with none of the avatar, corner or
            // layout settings.
            items.add(new ExpandedItem("点击获取邀请码", null,200,1,"").setDividerHeight(20));
        }

        // The order of these five adds fixes the click positions 1 to 5 handled in
        // OnChildItemClickListener.
        items.add(new ExpandedItem(BossApplication.getBossApplication().getString(R.string.income_statement),20, R.mipmap.icon_income_left,100,1,null));
        items.add(new ExpandedItem(BossApplication.getBossApplication().getString(R.string.exchange_record),0, R.mipmap.icon_record_left,200,1,null));
        items.add(new ExpandedItem(getString(R.string.setting_ranking_list),20, R.mipmap.icon_ranking_list,200,1,null));
        items.add(new ExpandedItem("设置",20, R.mipmap.icon_setting_left,100,1,null));
        items.add(new ExpandedItem("帮助与反馈",0, R.mipmap.icon_umfb_left,200,1,null));
    }

    @Override
    public String setTitle() {
        return getString(R.string.mine);
    }

    @Override
    public void OnChildItemClickListener(View view, int postion, boolean isChecked) {
        // Position equals the row's index in items; for example, tapping the settings row at index
        // 4 opens LockerSettingActivity.
        switch (postion) {
            case 0:
                // Positions 0 to 2 need a loaded user; without one a toast asks for a refresh and
                // nothing opens.
                if (mUser == null) {
                    BossApplication.showToast("网络数据获取失败，请刷新首页后重试");
                    return;
                }

                ActivityUtils.startActivity(getActivity(), UserCenterActivity.class);
                break;
            case 1:
                if (mUser == null) {
                    BossApplication.showToast("网络数据获取失败，请刷新首页后重试");
                    return;
                }
                //收益统计
                ActivityUtils.startActivity(getActivity(), IncomeStatementActivity.class);
                break;
            case 2:
                if (mUser == null) {
                    BossApplication.showToast("网络数据获取失败，请刷新首页后重试");
                    return;
                }
                //兑换记录
                ActivityUtils.startActivity(getActivity(), ExchangeRecordActivity.class);
                break;
            case 3:
                // The ranking list opens without the user check, and the click is logged after the
                // launch.
                ActivityUtils.startActivity(getActivity(), RankingListActivity.class);
                YmengLogUtils.click_ranklist(getActivity(), "local");
                break;
            case 4:
                //设置
                ActivityUtils.startActivity(getActivity(), LockerSettingActivity.class);
                break;
            case 5:
                //帮助与反馈
                ActivityUtils.startActivity(getActivity(), HelpAndFbActivity.class);
                break;
        }
    }


    @Override
    protected void bindListen(ExpandedItemLayout itemLayout) {
        this.itemLayout = itemLayout;

        itemLayout.setItemClickListen(this);
    }

    @Override
    protected List<ExpandedItem> initData() {
        // The list is rebuilt from the current mUser each time the base class asks for data.
        initItems();
        return items;
    }

    @Override
    protected void initExpandedItem(ExpandedItemLayout itemLayout) {
        itemLayout.setLeftDefaultImage(R.mipmap.icon_man);
        itemLayout.setInfoTextColor(getResources().getColor(R.color.black_grey));
        itemLayout.setInfoTextSize(30);
        // Square avatar box of scaled size 84, pinned to the left edge, vertically centred, with a
        // scaled left margin of 30.
        leftImageParams = new RelativeLayout.LayoutParams(getPhoneUtils().get720WScale(84), getPhoneUtils().get720WScale(84));
        leftImageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftImageParams.addRule(RelativeLayout.CENTER_VERTICAL);
        leftImageParams.setMargins(getPhoneUtils().get720WScale(30), 0, 0, 0);
        // Full-width header row with a scaled height of 137.
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getPhoneUtils().get720WScale(137));
    }
}
