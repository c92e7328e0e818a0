/*
 * Shows a swipeable set of category tabs, one fragment per comma-separated name, and lets the user
 * re-pick the categories in a separate screen. initData reads the saved name list under the
 * "SORTS" key, or saves and uses a built-in default list, then builds one SimpleCardFragment per
 * name and attaches the pager to the tab strip. When the picker returns result code 2 with new
 * data, the list is saved and the activity restarts itself, so the tabs are rebuilt by initData
 * from the start. initView must run before initData, since initData uses the tab strip and add
 * button it looks up.
 */
package com.evvalio.unlock.boss.client.ui.activities.Journal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.ui.activities.Journal.widget.SortActivity;
import com.obvelia.common.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JorunalActivity extends FragmentActivity {

    private SlidingTabLayout tabLayout_9;
    private ArrayList<Fragment> topFragments = new ArrayList<>();
    private List<String> topNames;
    private MyPagerAdapter mAdapter;
    private LinearLayout button_add;
    private PhoneUtils phoneUtils;
    /**
     * Holds the current comma-separated category string; it is sent to the picker so that screen
     * can start from the current choice.
     */
    private String SortData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jorunal);
        phoneUtils = PhoneUtils.getInstance(this);
        initView();
        initData();

    }


    private void initData() {
        // The default "null" is a string, not a Java null, so a missing key and a stored "null"
        // are treated the same below.
        SortData = BossApplication.getProcessDataSPOperator().getValueByKey("SORTS","null");
        if (SortData !=null&&!SortData.equals("null")) {
            topNames = toList(SortData);
        }else{
            // This default has 15 names, so a first launch builds 15 tabs; it is also saved so
            // later launches take the stored branch.
            String st = "热搜,头条,社会,国内,国际,娱乐,体育,军事,科技,财经,时尚,游戏,汽车,笑话,健康";
            topNames = toList(st);
            SortData = st;
            BossApplication.getProcessDataSPOperator().putValue("SORTS", st);
        }

        // Fragments are created in name order, so pager position i and topNames.get(i) always
        // refer to the same category.
        for (int i = 0; i < topNames.size(); i++) {
                topFragments.add(SimpleCardFragment.getInstance(topNames.get(i)));
        }
        ViewPager vp = (ViewPager) findViewById(R.id.vp);
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        vp.setAdapter(mAdapter);

        tabLayout_9.setViewPager(vp);
        vp.setCurrentItem(0);
        button_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps less than a second after the previous tap are ignored, so one quick double
                // tap opens the picker only once.
                if (isFastClick()){
                    Intent intent = new Intent(JorunalActivity.this, SortActivity.class);
                    intent.putExtra("jorunData",SortData);
                    // Request code 1 is the only case onActivityResult handles.
                    startActivityForResult(intent, 1);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            }
        });
    }



    private void initView() {
        button_add = (LinearLayout) findViewById(R.id.button_add);
        tabLayout_9 = (SlidingTabLayout) findViewById(R.id.tl_9);
        LinearLayout.LayoutParams tabLayoutParams = (LinearLayout.LayoutParams) tabLayout_9.getLayoutParams();
        // Height and button sizes go through sets, which passes each value to
        // BossApplication.get720WScale.
        tabLayoutParams.height = sets(65);
        tabLayout_9.setTextsize(getTextSizi(30));
        LinearLayout.LayoutParams buttonAddParams = (LinearLayout.LayoutParams) button_add.getLayoutParams();
        buttonAddParams.width = sets(65);
        buttonAddParams.height = sets(65);
        buttonAddParams.leftMargin = sets(5);

    }

    /**
     * Arrays.asList gives a fixed-size list, so topNames cannot be added to or removed from; "a,b"
     * yields two names, and an empty string yields a single empty name.
     */
    public List<String> toList(String st) {
        return Arrays.asList(st.split(","));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1:
                // Only result code 2 with a non-null, non-"null" extra changes anything; any other
                // result leaves the tabs as they are.
                if(2 == resultCode){
                    String returnData = data.getStringExtra("data");
                    if (returnData != null && !returnData.equals("null")) {
                        SortData = returnData;
                        // The activity restarts instead of updating the pager in place, so the
                        // fragments and tabs are rebuilt by initData from the new list saved under
                        // "SORTS".
                        finish();
                        Intent intent = new Intent(JorunalActivity.this, JorunalActivity.class);
                        startActivity(intent);
                        BossApplication.getProcessDataSPOperator().putValue("SORTS", returnData);
                    }
                }
                break;
        }
    }

    /**
     * Page count and titles come from the two shared lists, which initData fills in step.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return topFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return topNames.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return topFragments.get(position);
        }

    }


    private int sets(int i) {
        return BossApplication.get720WScale(i);
    }

    private int getTextSizi(int i) {
        return phoneUtils.px2sp(phoneUtils.get720WScale(i));
    }
    /**
     * Static, so the one-second window is shared by every instance of this activity, including the
     * one started after a restart.
     */
    private static long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    // Returns true only when at least MIN_CLICK_DELAY_TIME has passed since the previous click
    private boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = curClickTime;
        return flag;
    }
}
