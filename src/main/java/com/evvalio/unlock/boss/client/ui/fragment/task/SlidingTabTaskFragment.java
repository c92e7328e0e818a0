/*
 * Holds a sliding-tab page whose tab titles and fragments are supplied by the caller through
 * newInstance. The remaining base-class hooks are left empty or return null.
 */
package com.evvalio.unlock.boss.client.ui.fragment.task;

import android.support.v4.app.Fragment;
import android.widget.LinearLayout;

import com.evvalio.unlock.boss.client.base.SlidingTabBaseFragment;
import com.evvalio.unlock.boss.client.ui.views.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class SlidingTabTaskFragment extends SlidingTabBaseFragment {


    /**
     * Empty defaults give the getters a non-null list when the fragment is built with the plain
     * constructor.
     */
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();


    /**
     * @param titles    The title of tabs
     * @param fragments The fragments of corresponding tabs
     * @return Fragment
     */
    public static Fragment newInstance(List<String> titles, List<Fragment> fragments) {
        SlidingTabTaskFragment slidingTabTaskFragment = new SlidingTabTaskFragment();
        // Both lists are stored by reference, so later changes the caller makes to them show up in
        // what setTabsTitle and setFragments return.
        slidingTabTaskFragment.titles = titles;
        slidingTabTaskFragment.fragments = fragments;
        return slidingTabTaskFragment;
    }

    @Override
    public void initTabs(PagerSlidingTabStrip tabs) {

    }

    @Override
    public List<String> setTabsTitle() {
        return titles;
    }

    @Override
    public List<Fragment> setFragments() {
        return fragments;
    }

    @Override
    public void setContentTitle() {

    }

    @Override
    public String setTitle() {
        return null;
    }

    @Override
    protected LinearLayout.LayoutParams setTabParams() {
        return null;
    }

}
