/*
 * Ranking screen with two tabs, built on the sliding-tab base activity. Tab titles come from a
 * string-array resource. The pages are two RankingListFragment instances, income then recruit.
 */
package com.evvalio.unlock.boss.client.ui.activities;

import android.support.v4.app.Fragment;
import android.widget.LinearLayout;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.SlidingTabBaseActivity;
import com.evvalio.unlock.boss.client.ui.fragment.RankingListFragment;
import com.evvalio.unlock.boss.client.ui.views.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class RankingListActivity extends SlidingTabBaseActivity {
    @Override
    public List<String> setTabsTitle() {
        // Copies the resource array into a new list, one title per entry, in resource order.
        // setFragments supplies the two pages in the order income, recruit.
        String[] array = this.getResources().getStringArray(R.array.ranking_list_titles);
        List<String> list = new ArrayList<>();
        for (String title : array) {
            list.add(title);
        }
        return list;
    }

    @Override
    public void setContentTitle() {
    }

    @Override
    protected LinearLayout.LayoutParams setTabParams() {
        return null;
    }

    @Override
    public void initTabs(PagerSlidingTabStrip pagerSlidingTabStrip) {
    }

    @Override
    public List<Fragment> setFragments() {

        // Double-brace initialisation: an anonymous ArrayList subclass whose instance initializer
        // adds the pages. Index 0 is the income list and index 1 the recruit list.
        return new ArrayList<Fragment>() {
            {
                add(RankingListFragment.newInstance(RankingListFragment.TYPE_INCOME));
                add(RankingListFragment.newInstance(RankingListFragment.TYPE_RECRUIT));
            }
        };
    }

    @Override
    public String setTitle() {
        return getString(R.string.setting_ranking_list);
    }

}
