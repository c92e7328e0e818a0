/*
 * Shows spending records as two tabs. Each tab is an IncomeFromTypeFragment created for a
 * different numeric type, and the base class's own top layout is hidden.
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

public class ExpenditureFragment extends SlidingTabBaseFragment{

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hides the base class's top layout, which is still created by the superclass call above.
        getTopLayout().setVisibility(View.GONE);
    }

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
        strings.add("兑换");
        strings.add("其他");
        return strings;
    }

    /**
     * Order must match setTabsTitle: the first title labels the first fragment, the second title
     * the second.
     */
    @Override
    public List<Fragment> setFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(IncomeFromTypeFragment.getIncomeFragment(262));
        fragments.add(IncomeFromTypeFragment.getIncomeFragment(264));
        return fragments;
    }

    @Override
    public void setContentTitle() {
    }

    @Override
    public String setTitle() {
        return "支出";
    }
}
