/*
 * Hosts two ranking tabs in a custom top bar and swaps a NewRankFragment into R.id.bannerFragment
 * for the chosen tab. The field type mirrors that tab: "income" for the first tab and "recruit"
 * for the second. The top-right button reads type to open NewRankWebActivity for that tab's rules.
 * onCreate picks the starting tab by whether the intent carries a "renwubang" extra, but it can
 * only style the tabs once createTabs has built them from setTopLayout. setTextColor is the single
 * place that draws the selected state, and both the start-up path and the tab clicks go through
 * it.
 */
package com.evvalio.unlock.boss.client.ui.activities.signTask;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.TopBaseActivity;
import com.evvalio.unlock.boss.client.ui.fragment.NewRankFragment;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.utils.YmengLogUtils;

import java.util.Arrays;
import java.util.List;

public class NewRankListActivity extends TopBaseActivity{
    /**
     * textView1 and textView2 are the left and right tabs, and top_right is the rules button; all
     * three stay null until setTopLayout runs.
     */
    private TextView textView1, textView2, top_right;
    private List<String> tabNames;
    /**
     * Holds "income" or "recruit". It is set in onCreate and on each tab click and read when the
     * rules button is tapped, so it is already set by the time that click can happen.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the presence of the "renwubang" extra matters; its value is never read. Without it,
        // the first tab is the start.
        if(getIntent() != null && getIntent().hasExtra("renwubang")){
            // setTextColor dereferences textView1 and textView2, which only createTabs assigns
            // (via setTopLayout), so this call relies on super.onCreate having built the top bar
            // already.
            setTextColor(2);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction(); // 开启一个事务
            // Fragment type TYPE_RECRUIT, tab 2 and type "recruit" belong together. The tab click
            // handlers repeat the same pairing, so keep all three places in step.
            fragmentTransaction.replace(R.id.bannerFragment, NewRankFragment
                    .newInstance(NewRankFragment.TYPE_RECRUIT));
            fragmentTransaction.commit();
            type = "recruit";
        }else {
            setTextColor(1);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction(); // 开启一个事务
            fragmentTransaction.replace(R.id.bannerFragment, NewRankFragment
                    .newInstance(NewRankFragment.TYPE_INCOME));
            fragmentTransaction.commit();
            type = "income";
        }
    }

    @Override
    public View setChildView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_bannertest, null);

    }

    @Override
    public String setTitle() {
        return null;
    }

    @Override
    public View setTopLayout() {
        LayoutInflater mInflater = LayoutInflater.from(this);
        View v = mInflater.inflate(R.layout.activity_top_click_tab_layout, null);// 加载布局文件
        ImageView top_back = (ImageView) (v.findViewById(R.id.top_back));
        RelativeLayout topLayout = (RelativeLayout) v.findViewById(R.id.base_top);
        LinearLayout top_center = (LinearLayout) (v.findViewById(R.id.top_center));
        top_right = (TextView) (v.findViewById(R.id.top_right));
        // The tab strip is centred in the bar at a scaled 350 by 60, and the two tabs added in
        // createTabs divide this width between them.
        RelativeLayout.LayoutParams centerPrams = new RelativeLayout.LayoutParams(BossApplication.get720WScale(350), BossApplication.get720WScale(60));
        centerPrams.addRule(RelativeLayout.CENTER_IN_PARENT);
        top_center.setLayoutParams(centerPrams);
        top_center.setBackgroundResource(R.drawable.top_tabs_bg);
        LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BossApplication.get720WScale(104));
        topLayout.setLayoutParams(topParams);
        topLayout.setBackgroundResource(R.color.orange_normal);
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
                BossApplication.get720WScale(90), BossApplication.get720WScale(90));
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        top_back.setLayoutParams(backParams);
        top_back.setVisibility(View.VISIBLE);
        top_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.finishActivity(NewRankListActivity.this);
            }
        });
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                BossApplication.get720WScale(58), BossApplication.get720WScale(58));

        rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightParams.setMargins(0,0, BossApplication.getPhoneUtils().get720WScale(32),0);
        top_right.setLayoutParams(rightParams);
        top_right.setVisibility(View.VISIBLE);

        top_right.setBackgroundResource(R.drawable.rank_list_title_right);
        top_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This branch only picks which YmengLogUtils event to send. The same type string
                // is then handed to ActivityUtils.startActivity for NewRankWebActivity, which
                // picks its page and title from an extra named "recruit" or "income".
                if(type.equals("income")){
                    YmengLogUtils.pupil_list_click(NewRankListActivity.this,"收徒榜规则");
                }else {
                    YmengLogUtils.task_list_click(NewRankListActivity.this,"任务榜规则");
                }
                ActivityUtils.startActivity(NewRankListActivity.this, NewRankWebActivity.class, type);
            }
        });
        createTabs(top_center);
        return v;
    }

    /**
     * Builds the two tab TextViews and adds them to top_center. Both get width 0 and weight 1 from
     * one shared LayoutParams, so each takes half the strip. The colours set here draw the first
     * tab as selected; onCreate then calls setTextColor to match the real starting tab.
     */
    protected void createTabs(LinearLayout top_center) {

        tabNames = Arrays.asList("收徒榜", "任务榜");
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        textView2 = new TextView(this);
        textView1 = new TextView(this);
        // This white is overwritten a few lines below by orange, the selected-tab text colour.
        textView1.setTextColor(getResources().getColor(R.color.white));
        textView1.setTextSize(BossApplication.getScaleTextSize(30));
        textView1.setText(tabNames.get(0));
        textView1.setGravity(Gravity.CENTER);
        textView1.setBackgroundResource(R.drawable.top_tabs_left_bg);
        textView1.setTextColor(getResources().getColor(R.color.orange_normal));
        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // type is set before the fragment swap, so a tap on the rules button right after
                // matches the visible tab. Tapping an already selected tab still commits a fresh
                // fragment.
                type = "income";
                top_right.setVisibility(View.VISIBLE);
                YmengLogUtils.pupil_list_show(NewRankListActivity.this,"tab");
                setTextColor(1);
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager
                        .beginTransaction(); // 开启一个事务
                fragmentTransaction.replace(R.id.bannerFragment, NewRankFragment
                        .newInstance(NewRankFragment.TYPE_INCOME));
                fragmentTransaction.commit();
            }
        });
        top_center.addView(textView1, layoutParams);
        textView2.setTextColor(getResources().getColor(R.color.white));
        textView2.setTextSize(BossApplication.getScaleTextSize(30));
        textView2.setText(tabNames.get(1));
        textView2.setGravity(Gravity.CENTER);
        textView2.setTextColor(getResources().getColor(R.color.white));
        // A transparent color removes the selected-tab background.
        textView2.setBackgroundColor(Color.TRANSPARENT);
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YmengLogUtils.task_list_show(NewRankListActivity.this,"tab");
               // Same three steps as onCreate's "renwubang" start, but unlike the first tab's
               // handler this one leaves top_right's visibility as it is.
               type = "recruit";
                setTextColor(2);
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager
                        .beginTransaction(); // 开启一个事务
                fragmentTransaction.replace(R.id.bannerFragment, NewRankFragment
                        .newInstance(NewRankFragment.TYPE_RECRUIT));
                fragmentTransaction.commit();
            }
        });
        top_center.addView(textView2, layoutParams);
    }

    /**
     * Draws the selected state. With 1, the left tab gets top_tabs_left_bg and orange text while
     * the right tab goes transparent with white text. With 2, the same is mirrored onto the right
     * tab with top_tabs_right_bg. Any other value leaves both tabs unchanged.
     */
    private void setTextColor(int tab){
        if(tab == 1){
            textView2.setTextColor(getResources().getColor(R.color.white));
            textView2.setBackgroundColor(Color.TRANSPARENT);
            textView1.setBackgroundResource(R.drawable.top_tabs_left_bg);
            textView1.setTextColor(getResources().getColor(R.color.orange_normal));
        }else if(tab == 2){
            textView1.setTextColor(getResources().getColor(R.color.white));
            textView1.setBackgroundColor(Color.TRANSPARENT);
            textView2.setBackgroundResource(R.drawable.top_tabs_right_bg);
            textView2.setTextColor(getResources().getColor(R.color.orange_normal));
        }
    }

}
