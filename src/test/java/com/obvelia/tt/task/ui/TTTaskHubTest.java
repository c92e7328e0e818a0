package com.obvelia.tt.task.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.EarnLoopTest;

import com.evvalio.unlock.boss.client.ttkaifazu.zhengyiyi.TT_Additional_Reward_Fragment;
import com.evvalio.unlock.boss.client.ttkaifazu.zhengyiyi.TT_Online_Task_Fragment;
import com.evvalio.unlock.boss.client.ui.adapter.viewPagerAdapter;
import com.galrozo.update.version.ForcedUpdateTest;
import com.umeng.onlineconfig.OnlineConfigAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** The quick-task hub: the quick-task and additional-reward tabs, opened on the second (the catalogue's open-again tasks) for the limited-task entry. */
@RunWith(RobolectricTestRunner.class)
public class TTTaskHubTest {

    private static ViewPager pager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager found = pager(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void limitedTaskEntryOpensTheRewardTab() throws Exception {
        EarnLoopTest.register();
        TTTaskActivity hub = Robolectric.buildActivity(TTTaskActivity.class,
                new Intent().putExtra(TTTaskActivity.OPEN_TYPE, TTTaskActivity.TYPE_LIMITED_TASK)).setup().get();
        ViewPager pager = pager(hub.getWindow().getDecorView());
        viewPagerAdapter adapter = (viewPagerAdapter) pager.getAdapter();
        assertEquals(2, adapter.getCount());
        assertTrue(adapter.getItem(0) instanceof TT_Online_Task_Fragment);
        assertTrue(adapter.getItem(1) instanceof TT_Additional_Reward_Fragment);
        assertEquals(1, pager.getCurrentItem());
        // the tab lists the catalogue's open-again tasks
        final RecyclerView rows = (RecyclerView) adapter.getItem(1).getView().findViewById(R.id.paging_new_list);
        EarnLoopTest.until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 2);
        rows.measure(0, 0);
        rows.layout(0, 0, 720, 1280);
        int listed = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).findViewById(R.id.tt_addition_ll) != null) listed++;
        }
        assertEquals(2, listed);
    }

    /** The quick-task tab with the config naming the quick tasks twice ("tp" as s1 and s2) lists each task once. */
    @Test
    public void quickTasksNamedTwiceInTheSortConfigAreListedOnce() throws Exception {
        ForcedUpdateTest.useConfigWith("sort_diy_integralwall={\"s1\":\"tp\",\"s2\":\"tp\"}");
        try {
            EarnLoopTest.register();
            TTTaskActivity hub = Robolectric.buildActivity(TTTaskActivity.class).setup().get();
            final RecyclerView rows = (RecyclerView) hub.findViewById(R.id.paging_new_list);
            final List<String> names = new ArrayList<>();
            EarnLoopTest.until(() -> {
                rows.measure(0, 0);
                rows.layout(0, 0, 720, 1280);
                names.clear();
                for (int i = 0; i < rows.getChildCount(); i++) {
                    if (rows.getChildAt(i).findViewById(R.id.tt_online_task_ll) != null) {
                        names.add(((TextView) rows.getChildAt(i).findViewById(R.id.tm_name)).getText().toString());
                    }
                }
                return names.size() >= 2;
            });
            assertEquals(new HashSet<>(java.util.Arrays.asList("本地天气", "本地新闻")), new HashSet<>(names));
            assertEquals(names.toString(), 2, names.size());
        } finally {
            System.clearProperty(OnlineConfigAgent.SETTINGS_PROPERTY);
        }
    }
}
