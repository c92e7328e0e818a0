package com.evvalio.unlock.boss.client.ui.fragment.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.TextView;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.ui.fragment.MainTabsTest;
import com.evvalio.unlock.boss.obj.ActivityVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubs.server.LocalServers;

/** Picking an older ranking period: the cell names the period and tapping it loads that period; the period dialog through a rotation. */
@RunWith(RobolectricTestRunner.class)
public class RankDialogFragmentTest {

    @Test
    public void tappingAPeriodLoadsThatPeriodsRanking() {
        LocalServers.start();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<ActivityVo> periods = new ArrayList<>();
        ActivityVo period = new ActivityVo();
        period.setTimes("3");
        periods.add(period);
        final List<String> loaded = new ArrayList<>();
        RankDialogFragment dialog = new RankDialogFragment(new RankDialogFragment.RankDialogFragmentCallback() {
            @Override
            public void oncallback(String json) {
                loaded.add(json);
            }
        }, periods, RankDialogFragment.TYPE_INCOME);
        dialog.show(activity.getSupportFragmentManager(), "rank");
        MainTabsTest.settle();

        GridView grid = (GridView) dialog.getView().findViewById(R.id.share_gridview);
        TextView cell = (TextView) grid.getAdapter().getView(0, null, grid);
        assertEquals("第3期", cell.getText().toString());
        grid.performItemClick(cell, 0, 0);
        MainTabsTest.settle(() -> !loaded.isEmpty());
        assertEquals(1, loaded.size());
        assertTrue(loaded.get(0), loaded.get(0).replace(" ", "").contains("\"times\":3"));
    }

    /** The period list open while the screen rotates: the screen comes back without it, as its pick would have nowhere to go. */
    @Test
    public void rotatingWithThePeriodListOpenClosesIt() {
        LocalServers.start();
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        new RankDialogFragment(new RankDialogFragment.RankDialogFragmentCallback() {
            @Override
            public void oncallback(String json) {
            }
        }, new ArrayList<ActivityVo>(), RankDialogFragment.TYPE_INCOME).show(controller.get().getSupportFragmentManager(), "rank");
        MainTabsTest.settle();
        controller.recreate();
        MainTabsTest.settle();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("rank"));
    }
}
