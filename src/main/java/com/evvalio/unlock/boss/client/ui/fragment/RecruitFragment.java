/*
 * Builds a three-tab recruit screen on SlidingTabBaseFragment: a share tab, an explanation tab and
 * a recruit ranking list. It also turns the title bar's back slot into a QR-code button and its
 * right image into a refresh button. A refresh first fetches the real-time user from
 * RealTimeUserLogic, then asks AvailLogic for recruit income with this fragment as the callback;
 * canRefresh blocks repeated taps until onSuccess or onFail runs. A share-button type stored
 * through setButtonShareType is passed to the share tab once, on the next onResume, and then
 * cleared.
 */
package com.evvalio.unlock.boss.client.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.SlidingTabBaseFragment;
import com.evvalio.unlock.boss.client.dialog.MyQRDialogFragment;
import com.evvalio.unlock.boss.client.ui.views.PagerSlidingTabStrip;
import com.evvalio.unlock.boss.client.utils.NetWorkStateUtils;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.evvalio.unlock.boss.logic.RealTimeUserLogic;
import com.evvalio.unlock.boss.obj.RealTimeUser;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.common.views.dialog.AnyscHttpLoadingShow;

import java.util.ArrayList;
import java.util.List;

public class RecruitFragment extends SlidingTabBaseFragment implements AvailLogic.AvailCallBack {

    /**
     * True while no refresh is running. The refresh click sets it to false, and only the
     * AvailLogic callbacks onSuccess and onFail set it back to true.
     */
    private boolean canRefresh = true;
    /**
     * Assigned only in setFragments, so the update methods check it for null in case they are
     * called before the tabs exist.
     */
    private ShareRecruitFragment shareRecruitFragment;
    /**
     * Pending value waiting for the next onResume, which hands it to the share tab and resets it
     * to null.
     */
    private String buttonShareType;

    @Override
    protected LinearLayout.LayoutParams setTabParams() {
        return null;
    }

    @Override
    public void initTabs(PagerSlidingTabStrip tabs) {

    }

    @Override
    public List<String> setTabsTitle() {
        // Tab titles come from a string resource array, copied in array order into a new list.
        String[] tabs = getResources().getStringArray(R.array.recruits_tabs);
        List<String>tabNames=new ArrayList<>();
        for (String tab:tabs){
            tabNames.add(tab);
        }
        return tabNames;
    }

    @Override
    public List<Fragment> setFragments() {
        List<Fragment>fragments=new ArrayList<>();

        // Kept in a field so that initData, onResume and the update relays can reach the share tab
        // after the list is returned.
        shareRecruitFragment=new ShareRecruitFragment();
        fragments.add(shareRecruitFragment);
        fragments.add(new RecruitExplainFragment());
        fragments.add(RankingListFragment.newInstance(RankingListFragment.TYPE_RECRUIT));
        // Must run after shareRecruitFragment is assigned, because initData ends by calling
        // setArguments on it. Moving this call above the assignment would dereference a null
        // field.
        initData();
        YmengLogUtils.client_visit(getActivity(),"disciple");
        return fragments;
    }

    public String getButtonShareType() {
        return buttonShareType;
    }

    public void setButtonShareType(String buttonShareType){
        this.buttonShareType = buttonShareType;
    }

    private void initData() {
        // The back slot becomes a transparent 48x48 QR icon, sized with get720WScale and placed 32
        // scaled units from the left.
        getBase_back().setVisibility(View.VISIBLE);
        getBase_back().setBackgroundColor(getResources().getColor(android.R.color.transparent));
        getBase_back().setImageResource(R.drawable.ma);
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(BossApplication.get720WScale(48),BossApplication.get720WScale(48));
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backParams.leftMargin = BossApplication.get720WScale(32);
        getBase_back().setLayoutParams(backParams);

        //二维码
        getBase_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The QR dialog opens only when checkIsPhone and checkNetworkState both pass.
                // Otherwise setNetwork is called and no dialog is shown.
                if(!NetWorkStateUtils.getInstance(getActivity()).checkIsPhone()){
                    NetWorkStateUtils.getInstance(getActivity()).setNetwork();
                }else if (!NetWorkStateUtils.getInstance(getActivity()).checkNetworkState()){
                    NetWorkStateUtils.getInstance(getActivity()).setNetwork();
                }else {
                    MyQRDialogFragment dialog = new MyQRDialogFragment();
                    dialog.show(getFragmentManager(),"MyQRDialogFragment");
                }
            }
        });

        //刷新
        getRight_Image().setVisibility(View.VISIBLE);
        getRight_Image().setBackgroundColor(getResources().getColor(android.R.color.transparent));
        getRight_Image().setImageResource(R.drawable.my_shuaxin);
        RelativeLayout.LayoutParams rightImageParams = new RelativeLayout.LayoutParams(BossApplication.get720WScale(48),BossApplication.get720WScale(48));
        rightImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightImageParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rightImageParams.rightMargin = BossApplication.get720WScale(32);
        getRight_Image().setLayoutParams(rightImageParams);
        setRefresh(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canRefresh){
                    // The flag is cleared before the request starts, so a second tap while the
                    // request is running reaches the else branch and only shows a toast.
                    canRefresh = false;
                    AnyscHttpLoadingShow.showLoadingDialog(getActivity(), getString(R.string.commit_hint));
                    RealTimeUserLogic.getInstance(getActivity()).getNetRealTimeUser(new RealTimeUserLogic.Callback() {
                        @Override
                        public void onSuccess(RealTimeUser realTimeUser) {
                            BossApplication.showToast("刷新成功");
                            updateDisciplesNum();
                            // Success and failure both go on to fetch recruit income. Either way,
                            // one of this fragment's AvailLogic callbacks dismisses the loading
                            // dialog and re-enables refresh.
                            AvailLogic.getInstance().getRecruitIncomeFromNet(getActivity(),RecruitFragment.this);
                        }

                        @Override
                        public void onFailure(String error) {
                            BossApplication.showToast("刷新失败，请检查网络");
                            AvailLogic.getInstance().getRecruitIncomeFromNet(getActivity(),RecruitFragment.this);
                        }
                    });
                }else {
                    BossApplication.showToast("正在刷新，老板不要再戳啦");
                }
            }
        });

        // The share tab always gets a bundle. It holds the key "type_recruit_share_button" only
        // when the activity's intent has open_type set to that same value; otherwise it is empty.
        // The bundle is set here, before the fragment list is returned, because Android rejects
        // setArguments once a fragment's state is saved.
        Bundle bundle = new Bundle();
        if (getActivity().getIntent().hasExtra("open_type") && getActivity().getIntent().getStringExtra("open_type").equals("type_recruit_share_button")){
            bundle.putString("type_recruit_share_button", "type_recruit_share_button");
        }
        shareRecruitFragment.setArguments(bundle);

    }

    @Override
    public void setContentTitle() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a non-empty value is forwarded. Resetting it to null keeps later resumes from
        // sending it again.
        if (!TextUtils.isEmpty(getButtonShareType())) {
            shareRecruitFragment.setButtonShareType(getButtonShareType());
            setButtonShareType(null);
        }
    }

    @Override
    public String setTitle() {
        return getString(R.string.recruit);
    }
    /**
     * These three relays do nothing until setFragments has created the share tab.
     */
    public void updateShareRevenue(){
        if (shareRecruitFragment!=null){
            shareRecruitFragment.updateShareRevenue();
        }
    }
    public void updateTianHao() {
        if (shareRecruitFragment != null){
            shareRecruitFragment.updateTianHao();
        }
    }

    public void updateDisciplesNum(){
        if (shareRecruitFragment != null){
            shareRecruitFragment.updateDisciplesNum();
        }
    }
    @Override
    public void onSuccess(int avail) {
        // Success and failure both unlock refresh and close the dialog opened in the refresh
        // click. On success the share income just stored is shown.
        canRefresh = true;
        AnyscHttpLoadingShow.dismissLoadingDialog();
        updateShareRevenue();
    }

    @Override
    public void onFail(String error) {
        canRefresh = true;
        AnyscHttpLoadingShow.dismissLoadingDialog();
    }


}
