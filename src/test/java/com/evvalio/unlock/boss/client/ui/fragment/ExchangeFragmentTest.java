package com.evvalio.unlock.boss.client.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.ui.activities.DuiBaCostActivity;
import com.evvalio.unlock.boss.client.ui.activities.signTask.ExchangeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.LocalServers;

/** The exchange centre: Alipay, phone top-up and shop tiles, each opening its exchange. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeFragmentTest {

    @Test
    public void thePhoneTopUpTileOpensTheTopUpScreen() {
        LocalServers.start();
        ExchangeActivity activity = Robolectric.buildActivity(ExchangeActivity.class).setup().get();
        MainTabsTest.settle();
        GridView tiles = (GridView) activity.findViewById(R.id.grid_view);
        assertEquals(3, tiles.getAdapter().getCount());
        tiles.performItemClick(tiles.getAdapter().getView(1, null, tiles), 1, 1);
        assertEquals(DuiBaCostActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
