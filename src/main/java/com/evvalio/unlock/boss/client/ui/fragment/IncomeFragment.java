/*
 * Defines the income screen on top of SlidingTabBaseFragment as three tabs. The base class pairs
 * the titles from setTabsTitle with the fragments from setFragments, so both lists must keep the
 * same order and length. The first tab shows task income; the other two are IncomeFromTypeFragment
 * instances created with 170 and 172.
 */
package com.evvalio.unlock.boss.client.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.evvalio.unlock.boss.client.base.SlidingTabBaseFragment;
import com.evvalio.unlock.boss.client.ui.views.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class IncomeFragment extends SlidingTabBaseFragment {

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
        strings.add("任务");
        strings.add("奖金");
        strings.add("其它");
        return strings;
    }

    @Override
    public List<Fragment> setFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new TaskIncomeFragment());
        fragments.add(IncomeFromTypeFragment.getIncomeFragment(170));
        fragments.add(IncomeFromTypeFragment.getIncomeFragment(172));
        return fragments;
    }

    @Override
    public void setContentTitle() {

    }

    @Override
    public String setTitle() {
        return "收入";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The base class's top layout is hidden once the view exists, so only the tabs and pages
        // show.
        getTopLayout().setVisibility(View.GONE);
    }
}
