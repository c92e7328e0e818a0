/*
 * Builds an activity with an orange header bar, a back button, a right-hand text view and a row of
 * equal-width text tabs, each tab showing one fragment in the content area. onCreate sets things
 * up in a fixed order: the subclass's initData, then the view lookups, then the right-hand text
 * view and the two tab lists supplied by the subclass, and finally the tab row. After that,
 * clicking a tab goes through setCurrentTab, which calls the onTopClick hook and then updateTabs
 * to swap the fragment and restyle the tabs.
 */
package com.evvalio.unlock.boss.client.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.obvelia.common.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * make money基类
 */
public abstract class TopClickTabBaseActivity extends FragmentActivity {
    private RelativeLayout topLayout;

    private ImageView top_back;
    private TextView top_right;
    private LinearLayout top_center;

    /**
     * Read only once, in findInitViews during onCreate, so setShowBack has an effect only when
     * called before then, for example from initData.
     */
    private boolean showBack = true;
    private List<String> tabNames;
    private List<Fragment> tabContent;
    /**
     * Parallel to tabNames, so a tab's index is also its index into tabNames and tabContent.
     */
    private List<TextView> tabs;

    private FragmentManager fragmentManager;
    /**
     * Starts at 0, so the first tab is the one shown when the activity opens.
     */
    private int selectedIndex = 0;
    public int getSelectedIndex() {
        return selectedIndex;
    }

    private PhoneUtils phoneUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_click_tab_layout);
        // Runs before findInitViews so a subclass can set showBack in time.
        initData();
        fragmentManager = getSupportFragmentManager();
        // Must be set before findInitViews, which sizes the header views through phoneUtils.
        phoneUtils = PhoneUtils.getInstance(this);
        findInitViews();
        InitTopRight(top_right);
        tabContent = InitTabFragments();
        tabNames = InitTabNames();
        // Needs both lists; the tab count comes from tabNames, so tabContent must hold at least as
        // many fragments.
        createTabs();
    }

    public abstract List<Fragment> InitTabFragments();

    public abstract List<String> InitTabNames();

    /**
     * 初始化引用以及变量
     */
    public abstract void initData();

    protected abstract void InitTopRight(TextView top_right);


    protected void createTabs() {
        tabs=new ArrayList<>();
        // Zero width with weight 1 splits the row equally, so three tabs each get a third of what
        // the separators leave.
        final LinearLayout.LayoutParams tabPrams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        tabPrams.weight = 1;
        LinearLayout.LayoutParams sepPrams = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < tabNames.size(); i++) {
            final int clickIndex = i;
            TextView tab_btn = new TextView(this);
            tab_btn.setTextColor(getResources().getColor(R.color.white));
            tab_btn.setTextSize(phoneUtils.getScaleTextSize(30));
            tab_btn.setText(tabNames.get(i));
            tab_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The stored type is recorded only when there are more than two tabs, and only
                    // for indexes 0 to 2.
                    setCurrentTab(clickIndex);
                    //记录当前打开的赚钱页类型
                    if (tabNames.size() > 2) {
                        if (clickIndex == 0) {
                            BossApplication.getProcessDataDBOperator().putValue("make_money_open_type", "TTTask");
                        } else if (clickIndex == 1) {
                            BossApplication.getProcessDataDBOperator().putValue("make_money_open_type", "HighPrice");
                        } else if (clickIndex == 2) {
                            BossApplication.getProcessDataDBOperator().putValue("make_money_open_type", "UnionTask");
                        }
                    }
                }
            });
            tab_btn.setGravity(Gravity.CENTER);
            top_center.addView(tab_btn, tabPrams);
            //如果不是最后一个则加入分隔符
            if (i != tabNames.size() - 1) {
                View view = new View(this);
                view.setBackgroundColor(Color.WHITE);
                top_center.addView(view, sepPrams);
            }
            tabs.add(tab_btn);
        }

        updateTabs();
    }

    private void updateTabs() {
        for (int i=0;i<tabs.size();i++){
            if (i == selectedIndex) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                // Replacing, not adding, keeps one fragment in the content area, tagged with the
                // tab's name.
                ft.replace(R.id.content, tabContent.get(i),tabNames.get(i));
                ft.commitAllowingStateLoss();
                // The first tab gets the left-edge background, so with a single tab it uses that
                // one, not the right-edge one.
                if (i==0) {
                    tabs.get(i).setBackgroundResource(R.drawable.top_tabs_left_bg);
                } else if (i==tabs.size() - 1) {
                    tabs.get(i).setBackgroundResource(R.drawable.top_tabs_right_bg);
                } else {
                    tabs.get(i).setBackgroundColor(Color.WHITE);
                }
                tabs.get(i).setTextColor(getResources().getColor(R.color.orange_normal));
            } else {
                tabs.get(i).setTextColor(getResources().getColor(R.color.white));
                tabs.get(i).setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    public void setCurrentTab(int tabIndex) {
        // Selecting the current tab again does nothing, so onTopClick fires only on a real change;
        // an index outside tabNames throws when the name is looked up.
        if (tabIndex != selectedIndex) {
            selectedIndex=tabIndex;
            // Runs before updateTabs, so the hook sees the new index before the fragment is
            // swapped.
            onTopClick(selectedIndex, tabNames.get(selectedIndex), tabContent.get(selectedIndex));
            updateTabs();
        }
    }


    public void onTopClick(int index, String name,Fragment fragment) {}


    /**
     * 初始化View
     */
    private void findInitViews() {
        top_back= (ImageView) findViewById(R.id.top_back);
        topLayout= (RelativeLayout) findViewById(R.id.base_top);
        top_center= (LinearLayout) findViewById(R.id.top_center);
        top_right= (TextView) findViewById(R.id.top_right);
        //初始化中间的layout
        RelativeLayout.LayoutParams tabLayoutPrams = new RelativeLayout.LayoutParams(phoneUtils.get720WScale(300), phoneUtils.get720WScale(60));
        tabLayoutPrams.addRule(RelativeLayout.CENTER_IN_PARENT);
        top_center.setLayoutParams(tabLayoutPrams);
        top_center.setBackgroundResource(R.drawable.top_tabs_bg);

        //初始化头部
        LinearLayout.LayoutParams topPrams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, phoneUtils.get720WScale(104));
        topLayout.setLayoutParams(topPrams);
        topLayout.setBackgroundResource(R.color.orange_normal);

        RelativeLayout.LayoutParams top_backPrams = new RelativeLayout.LayoutParams(phoneUtils.get720WScale(90), phoneUtils.get720WScale(90));
        top_backPrams.addRule(RelativeLayout.CENTER_VERTICAL);
        top_backPrams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        top_back.setLayoutParams(top_backPrams);
        if (showBack) {
            top_back.setVisibility(View.VISIBLE);
            top_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.finishActivity(TopClickTabBaseActivity.this);
                }
            });
        } else {
            top_back.setVisibility(View.INVISIBLE);
        }
    }

    public void setShowBack(boolean showBack) {
        this.showBack = showBack;
    }

    /**
     * Makes the back button visible even if showBack was false and replaces the finishing
     * listener; the views exist only once onCreate has run.
     */
    public void setShowBackListen(View.OnClickListener listenr) {
        top_back.setVisibility(View.VISIBLE);
        top_back.setOnClickListener(listenr);
    }
    /**
     * The container holds the tabs and the separators between them.
     */
    public LinearLayout getTop_center() {
        return top_center;
    }

}
