/*
 * Runs the first-launch guide as a three-page swipe pager. getGuideViews builds the page views and
 * the adapter shows them in list order. Only the last page gets a button, added in code. Tapping
 * it calls gotoMain, which saves the install markers, drops this activity from
 * ActivityManageFinish, finishes it and opens BossMainActivity with the "type_of_guide" type.
 */
package com.evvalio.unlock.boss.client.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.ui.views.GuideViewPagerAdapter;
import com.evvalio.unlock.boss.client.utils.ActivityManageFinish;
import com.obvelia.common.utils.TimeUtils;
import com.obvelia.common.utils.phonebaseinfo.PhoneBaseInfoUtils;

import java.util.ArrayList;
import java.util.List;

public class GuaidActivity extends Activity {
    private ImageView[] dots;
    private int currentIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout set here must contain the ViewPager with id guideViewPager, which
        // initGuideViews looks up next, so setContentView has to come first.
        setContentView(R.layout.fir_install_loading);
        initGuideViews();
    }

    @SuppressWarnings("deprecation")
    private void initGuideViews() {
        ViewPager guideViewPager = (ViewPager) findViewById(R.id.guideViewPager);
        // All pages are inflated once, up front, and handed to the adapter together with this
        // activity.
        GuideViewPagerAdapter guideViewPagerAdapter = new GuideViewPagerAdapter(getGuideViews(),
                this);
        guideViewPager.setAdapter(guideViewPagerAdapter);

        // Every callback is empty, so swiping between pages changes no state in this class.
        guideViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }
        });
    }

    /**
     * 获取引导页面的页面
     *
     * @return
     */
    public List<View> getGuideViews() {
        List<View> list = new ArrayList<View>();
        View view;
        // The loop index picks the layout and the list keeps loop order. Page 2 is therefore the
        // last one swiped to, and it carries the button that leaves the guide.
        int count = 3;
        for (int i = 0; i < count; i++) {
            view = null;
            if (i == 0) {
                // Each page is inflated with no parent, so the adapter decides how it is attached.
                view = LayoutInflater.from(this).inflate(R.layout.fir_install_loading0, null);
            } else if (i == 1) {
                view = LayoutInflater.from(this).inflate(R.layout.fir_install_loading1, null);
            } else if (i == 2) {
                view = LayoutInflater.from(this).inflate(R.layout.fir_install_loading2, null);
                // The cast needs rv_root in fir_install_loading2 to be a RelativeLayout. The
                // CENTER_HORIZONTAL and ALIGN_PARENT_BOTTOM rules below only take effect inside
                // one.
                RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.rv_root);
                ImageButton button = new ImageButton(this);
                button.setBackgroundResource(R.mipmap.fir_install_btn);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoMain();
                    }
                });
                // The button is 226 by 74 after get720WScale, centred horizontally and pinned to
                // the bottom. It sits above the bottom edge by a margin of 200 passed through the
                // same scaling.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        BossApplication.get720WScale(226), BossApplication.get720WScale(74));
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.bottomMargin = BossApplication.get720WScale(200);
                relativeLayout.addView(button, params);
            }
            list.add(view);
        }
        return list;
    }


    private void gotoMain() {
        // Marks the first install as done and keeps its time, which UserLogic.isNewUser reads. The
        // current date is then stored under a key equal to the app version string.
        BossApplication.getProcessDataSPOperator().putValue("db_bosslocker_fir_install_flag", true);
        BossApplication.getProcessDataSPOperator().putValue("sp_key_new_user_first_install_time", System.currentTimeMillis());
        BossApplication.getProcessDataSPOperator().putValue(PhoneBaseInfoUtils.getInstance(GuaidActivity.this).getPhoneAppVersion(),  TimeUtils.getDateForCurrent());

        // finish() only schedules destruction, so this activity can still serve as the context for
        // opening the main screen afterwards.
        ActivityManageFinish.getInstance(GuaidActivity.this).removeActivity(GuaidActivity.this);
        GuaidActivity.this.finish();

        BossMainActivity.openByType(GuaidActivity.this, "type_of_guide");
    }

}
