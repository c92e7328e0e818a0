package com.obvelia.tt.task.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.evvalio.unlock.boss.client.ttkaifazu.zhengyiyi.TT_Additional_Reward_Fragment;
import com.evvalio.unlock.boss.client.ttkaifazu.zhengyiyi.TT_Online_Task_Fragment;
import com.evvalio.unlock.boss.client.ui.adapter.viewPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.LocalServers;

/** The quick-task hub: the quick-task and additional-reward tabs, opened on the second for the limited-task entry. */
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
    public void limitedTaskEntryOpensTheRewardTab() {
        LocalServers.start();
        TTTaskActivity hub = Robolectric.buildActivity(TTTaskActivity.class,
                new Intent().putExtra(TTTaskActivity.OPEN_TYPE, TTTaskActivity.TYPE_LIMITED_TASK)).setup().get();
        ViewPager pager = pager(hub.getWindow().getDecorView());
        viewPagerAdapter adapter = (viewPagerAdapter) pager.getAdapter();
        assertEquals(2, adapter.getCount());
        assertTrue(adapter.getItem(0) instanceof TT_Online_Task_Fragment);
        assertTrue(adapter.getItem(1) instanceof TT_Additional_Reward_Fragment);
        assertEquals(1, pager.getCurrentItem());
    }
}
