/*
 * Tabbed income-details screen. Tab titles come from a string array and are paired by position
 * with two income fragments. While it builds the titles, setTabsTitle also adds an underlined
 * summary link to the top bar, which opens IncomeExpenditureSummaryActivity.
 */
package com.evvalio.unlock.boss.client.ui.activities;

import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.SlidingTabBaseActivity;
import com.evvalio.unlock.boss.client.ui.fragment.HighPriceTaskIncomeFragment;
import com.evvalio.unlock.boss.client.ui.fragment.TaskIncomeFragment;
import com.evvalio.unlock.boss.client.ui.views.PagerSlidingTabStrip;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描 述：用于收益明细
 */
public class IncomeDetailsActivity extends SlidingTabBaseActivity {
    @Override
    protected LinearLayout.LayoutParams setTabParams() {
        return null;
    }

    @Override
    public void initTabs(PagerSlidingTabStrip tabs) {

    }

    @Override
    public List<String> setTabsTitle() {
        // Position i in the array names fragment i from setFragments.
        String[] tabs=getResources().getStringArray(R.array.income_details_tabs);
        List<String> tabNames=new ArrayList<String>();
        for (String tab:tabs){
            tabNames.add(tab);
        }
        //添加汇总入口
        TextView textView=new TextView(this);
        textView.setTextColor(getResources().getColor(R.color.selector_income_right_bg));
        // get720WScale yields pixels and setTextSize takes sp, so the scaled 30 is converted with
        // px2sp first.
        textView.setTextSize(getPhoneUtils().px2sp(getPhoneUtils().get720WScale(30)));
        // Wraps the summary text in <u> so Html.fromHtml renders it underlined.
        textView.setText(Html.fromHtml("<u>" + getResources().getText(R.string.summary) + "</u>"));
        
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Pins the link to the right edge of the top bar, centered vertically, with a scaled
        // margin of 24.
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rightParams.rightMargin=getPhoneUtils().get720WScale(24);
        getTopLayout().addView(textView,rightParams);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(IncomeDetailsActivity.this,IncomeExpenditureSummaryActivity.class);
            }
        });

        return tabNames;
    }

    @Override
    public List<Fragment> setFragments() {
        List<Fragment> fragments=new ArrayList<Fragment>();
        // The order here sets the tab order: task income first, then high-price task income.
        fragments.add(new TaskIncomeFragment());
        fragments.add(new HighPriceTaskIncomeFragment());
        return fragments;
    }

    @Override
    public void setContentTitle() {

    }

    @Override
    public String setTitle() {
        return getResources().getString(R.string.income_details);
    }
}
