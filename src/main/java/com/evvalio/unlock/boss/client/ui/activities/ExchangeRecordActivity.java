/*
 * Tabbed screen for exchange records, with two fragments, one per tab. The second tab only loads
 * its data when it is selected. A top-right icon flips a stored boolean under
 * "SP_KEY_CLOSE_ALIPAY" and swaps its image to match. Stopping the activity moves the pager back
 * to the first tab.
 */
package com.evvalio.unlock.boss.client.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.SlidingTabBaseActivity;
import com.evvalio.unlock.boss.client.ui.fragment.ExchangeRecordFragment;
import com.evvalio.unlock.boss.client.ui.fragment.OtherExchangeRecordFragment;
import com.evvalio.unlock.boss.client.ui.views.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 描 述：兑换记录 activity
 */
public class ExchangeRecordActivity extends SlidingTabBaseActivity {

    /**
     * Both fragments are kept as fields so that the page listener can reach the second one.
     */
    private ExchangeRecordFragment exchangeRecordFragment;

    private OtherExchangeRecordFragment otherExchangeRecordFragment;

    private ImageView rightView ;

    /**
     * In-memory copy of the stored "SP_KEY_CLOSE_ALIPAY" flag, which is read in onCreate and
     * flipped on each icon click.
     */
    private boolean eyeStatus = false ;

    @Override
    protected LinearLayout.LayoutParams setTabParams() {
        return null;
    }

    @Override
    public void initTabs(PagerSlidingTabStrip tabs) {

    }

    @Override
    public List<String> setTabsTitle() {
        List<String> strings = new ArrayList<>();
        // Title order must match setFragments: index 0 goes with ExchangeRecordFragment and index
        // 1 with OtherExchangeRecordFragment.
        strings.add(getString(R.string.alipay_order));
        strings.add(getString(R.string.other_order));
        return strings;
    }

    @Override
    public List<Fragment> setFragments() {

        List<Fragment> fragmentList = new ArrayList<>();
        exchangeRecordFragment = new ExchangeRecordFragment();
        fragmentList.add(exchangeRecordFragment);

        otherExchangeRecordFragment = new OtherExchangeRecordFragment();
        fragmentList.add(otherExchangeRecordFragment);
        return fragmentList;
    }

    @Override
    public void setContentTitle() {

    }

    @Override
    public String setTitle() {
        return getString(R.string.exchange_record);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate, so the tabs object is expected to exist by then.
        getTabs().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only position 1 triggers a load, so the second fragment fetches again each time
                // it is selected. Position 0 does nothing here.
                if(position == 1&&otherExchangeRecordFragment!=null){
                    otherExchangeRecordFragment.loadData();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Falls back to false when the key has never been written.
        eyeStatus = BossApplication.getProcessDataSPOperator().getValueByKey("SP_KEY_CLOSE_ALIPAY", false);
        initEyeView();
    }

    private void initEyeView() {
        rightView = getTopRightView();
        RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) rightView.getLayoutParams();
        // All three sizes come from the same 720-width scale of 50, so the icon is square and its
        // right margin equals its side.
        rightParams.width = getPhoneUtils().get720WScale(50);
        rightParams.height = getPhoneUtils().get720WScale(50);
        rightParams.rightMargin = getPhoneUtils().get720WScale(50);

        initEyeStatus(eyeStatus);
        rightView.setVisibility(View.VISIBLE);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the negated value before the field flips, so the stored value and the
                // field agree afterward. Example: with eyeStatus false, true is stored, the field
                // becomes true and icon_show_alipay is shown.
                BossApplication.getProcessDataSPOperator().putValue("SP_KEY_CLOSE_ALIPAY",!eyeStatus);
                if(eyeStatus){
                    eyeStatus = false ;
                }else {
                    eyeStatus = true ;
                }
                initEyeStatus(eyeStatus);
            }
        });

    }

    private void initEyeStatus(boolean alipayClosed) {
        // true selects icon_show_alipay and false selects icon_close_alipay, so the image shows
        // the action the next click will take.
        if(alipayClosed){ //当前为闭眼状态
            rightView.setBackgroundResource(R.mipmap.icon_show_alipay);
        }else{
            rightView.setBackgroundResource(R.mipmap.icon_close_alipay);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs whenever the screen is no longer visible, so coming back always opens on the first
        // tab.
        setCurrentItem(0);
    }

}
