/*
 * Provides a single-tab page titled "联盟任务" that holds a UnionTaskFragment. The top layout is
 * hidden once the view is created.
 */
package com.evvalio.unlock.boss.client.ui.fragment.task;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.evvalio.unlock.boss.client.base.SlidingTabBaseFragment;
import com.evvalio.unlock.boss.client.ui.fragment.UnionTaskFragment;
import com.evvalio.unlock.boss.client.ui.views.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SlidingTabUnionTaskFragment extends SlidingTabBaseFragment {


    public static Fragment newInstance() {

        return new SlidingTabUnionTaskFragment();
    }

    @Override
    public void initTabs(PagerSlidingTabStrip tabs) {

    }

    @Override
    public List<String> setTabsTitle() {
        // singletonList is immutable, so the base class cannot add titles to it.
        return Collections.singletonList("联盟任务");
    }

    @Override
    public List<Fragment> setFragments() {
        // Each call builds a new UnionTaskFragment inside an anonymous ArrayList subclass.
        return new ArrayList<Fragment>() {{
            add(new UnionTaskFragment());
        }};
    }

    @Override
    public void setContentTitle() {

    }

    @Override
    public String setTitle() {
        // Returns an empty string rather than the null the other tab pages use.
        return "";
    }

    @Override
    protected LinearLayout.LayoutParams setTabParams() {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must follow super.onViewCreated, which sets up the views getTopLayout returns.
        getTopLayout().setVisibility(View.GONE);
    }
}
