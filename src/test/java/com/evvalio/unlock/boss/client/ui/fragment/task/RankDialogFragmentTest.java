package com.evvalio.unlock.boss.client.ui.fragment.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.ui.fragment.MainTabsTest;
import com.evvalio.unlock.boss.obj.ActivityVo;
import com.evvalio.unlock.boss.utils.BossPhoneMarket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stubs.server.LocalServers;

/** Picking an older ranking period: the cell names the period and tapping it loads that period; the period and market dialogs through a rotation. */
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

    /** The market chooser open while the screen rotates: it comes back listing the installed markets. */
    @Test
    public void rotatingWithTheMarketListOpenKeepsItsMarkets() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        for (String market : new String[]{"com.tencent.android.qqdownloader", "com.pp.assistant"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = market;
            info.activityInfo.name = market + ".Details";
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())), info);
        }
        new MarketDialogFragment(BossPhoneMarket.getInstance().getmarket(activity)).show(activity.getSupportFragmentManager(), "market");
        ShadowLooper.idleMainLooper();
        controller.recreate();
        ShadowLooper.idleMainLooper();
        MarketDialogFragment market = (MarketDialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("market");
        assertEquals(2, ((ListView) market.getView().findViewById(R.id.marketdialog_listview)).getAdapter().getCount());
    }
}
