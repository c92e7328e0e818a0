package com.evvalio.unlock.boss.client.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.EarnLoopTest;
import com.evvalio.unlock.boss.client.ScreenFlowsTest;
import com.evvalio.unlock.boss.client.ui.activities.AlipayExchangeActivity;
import com.evvalio.unlock.boss.client.ui.activities.DuiBaCostActivity;
import com.evvalio.unlock.boss.client.ui.activities.signTask.ExchangeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The exchange centre: Alipay, phone top-up and shop tiles, each opening its exchange; the Alipay exchange. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeFragmentTest {

    /** After a 1元 withdrawal the recent exchanges name it in yuan; the phone top-up tile opens its exchange. */
    @Test
    public void recentExchangesShowTheOneYuanAndThePhoneTopUpTileOpensTheTopUpScreen() throws Exception {
        EarnLoopTest.register();
        ScreenFlowsTest.withdrawOneYuan();
        ExchangeActivity activity = Robolectric.buildActivity(ExchangeActivity.class).setup().get();
        ListView recent = (ListView) activity.findViewById(android.R.id.list);
        MainTabsTest.settle(() -> recent.getAdapter() != null && recent.getAdapter().getCount() > 0);
        TextView line = (TextView) recent.getAdapter().getView(0, null, recent).findViewById(R.id.tv_info);
        assertTrue(line.getText().toString(), line.getText().toString().endsWith(" 成功兑换1元"));
        GridView tiles = (GridView) activity.findViewById(R.id.grid_view);
        assertEquals(3, tiles.getAdapter().getCount());
        tiles.performItemClick(tiles.getAdapter().getView(1, null, tiles), 1, 1);
        assertEquals(DuiBaCostActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The Alipay exchange tapped offline, before its goods load, still commits once they have loaded. */
    @Test
    public void alipayExchangeTappedBeforeItsGoodsLoadCommitsOnceTheyHave() throws Exception {
        EarnLoopTest.register();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        final AlipayExchangeActivity exchange = Robolectric.buildActivity(AlipayExchangeActivity.class).setup().get();
        exchange.findViewById(R.id.withdraw_commit).performClick();
        shadowOf(connectivity).setActiveNetworkInfo(online);
        exchange.clickListen();
        EarnLoopTest.until(() -> exchange.goods != null);
        exchange.findViewById(R.id.withdraw_commit).performClick(); // no account entered: the order's check answers
        assertEquals(exchange.getString(R.string.withdraw_no_alipayId_hint), ShadowToast.getTextOfLatestToast());
    }
}
