package com.evvalio.unlock.boss.client.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.Logic.HomeRecommendLogic;
import com.evvalio.unlock.boss.client.ui.activities.BossMainActivity;
import com.evvalio.unlock.boss.client.ui.activities.NovicePackageTaskListActivity;
import com.evvalio.unlock.boss.client.ui.views.imageIndicator.NetworkImageIndicatorView;
import com.evvalio.unlock.boss.client.ui.fragment.MainTabsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.LocalServers;

/** The novice package from a fresh start: the home banner offers it while novice tasks are left, and lists them with their progress. */
@RunWith(RobolectricTestRunner.class)
public class NovicePackageTaskListTest {

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void homeBannerOpensTheNoviceTasksWithTheirProgress() {
        LocalServers.start();
        BossApplication.getProcessDataSPOperator().putValue("db_bosslocker_fir_install_flag", true);
        BossMainActivity main = Robolectric.buildActivity(BossMainActivity.class).setup().get();
        MainTabsTest.settle(() -> HomeRecommendLogic.getInstance().getLocalNovicePackStatus() == 0);
        MainTabsTest.settle();
        ViewPager banner = find(find(main.getWindow().getDecorView(), NetworkImageIndicatorView.class), ViewPager.class);
        banner.measure(0, 0);
        banner.layout(0, 0, 720, 312);
        banner.getChildAt(0).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(NovicePackageTaskListActivity.class.getName(), started.getComponent().getClassName());

        NovicePackageTaskListActivity activity = Robolectric.buildActivity(NovicePackageTaskListActivity.class, started).setup().get();
        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.paging_new_list);
        MainTabsTest.settle(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        rows.measure(0, 0);
        rows.layout(0, 0, 720, 1280);
        assertTrue(rows.getChildCount() >= 2);
        TextView title = (TextView) rows.getChildAt(0).findViewById(R.id.text_title);
        TextView progress = (TextView) rows.getChildAt(0).findViewById(R.id.text_progress);
        assertEquals("完成3次看看", title.getText().toString());
        assertEquals("完成度0/3", progress.getText().toString());
    }
}
