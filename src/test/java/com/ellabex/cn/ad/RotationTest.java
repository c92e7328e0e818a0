package com.ellabex.cn.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.ellabex.cn.adview.BannerAdView;
import com.ellabex.cn.common.Constant;
import com.ellabex.cn.config.ShowLimit;
import com.ellabex.cn.config.ShowTimes;
import com.ellabex.cn.db.SQLOperateImpl;
import com.obdabex.sdk.JiekuAdTest;
import com.obvelia.ad.TP_LINSHIUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stubs.server.LocalServers;

/** ellabex: the banner's weighted rotation over the served ads, with their per-ad show caps. */
@RunWith(RobolectricTestRunner.class)
public class RotationTest {
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    private BannerAdView banner() throws Exception {
        LocalServers.start();
        activity = Robolectric.setupActivity(Activity.class);
        BannerAdView banner = new TP_LINSHIUtil().showLinShiBanner("ls", activity, JiekuAdTest.recorder(events));
        JiekuAdTest.await(() -> !events.isEmpty());
        return banner;
    }

    /** Ad id has been shown n times, the first secondsAgo seconds ago. */
    private static void shown(SQLOperateImpl impl, int id, int n, long secondsAgo) {
        ShowTimes times = new ShowTimes();
        times.setId(id);
        times.setN(n);
        times.setShowtime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - secondsAgo * 1000)));
        impl.addShowTimes(times);
    }

    @Test
    public void theBannerShowsEachServedAdInTurn() throws Exception {
        Constant.ROTATE_TIME = 1;
        try {
            banner();
            JiekuAdTest.await(() -> events.size() == 4);
        } finally {
            Constant.ROTATE_TIME = 30;
            activity.finish();
        }
        SQLOperateImpl impl = new SQLOperateImpl(activity);
        for (int id = 1; id <= 3; id++) assertNotNull("ad " + id + " shown and counted", impl.selectN(id));
    }

    @Test
    public void capsCountPerWindowAndACappedAdGivesWayToTheNext() throws Exception {
        BannerAdView banner = banner();
        SQLOperateImpl impl = new SQLOperateImpl(activity);
        ShowLimit limit = impl.findShowLimit(1);

        shown(impl, 1, limit.getSt(), limit.getSte() + 1);
        new RotateBackgroundThread(banner, activity, new ArrayList<>(impl.findAd().subList(0, 1)), new AdManager(), true).run();
        assertEquals("window passed: counting restarts", 1, impl.selectN(1).getN());
        assertEquals(3, impl.findAd().size());

        shown(impl, 1, limit.getSt(), 0);
        List<Ad> ads = new ArrayList<>(impl.findAd().subList(0, 2));
        ads.get(0).setPr(1000000000); // drawn first all but surely (ad 2 weighs 2)
        new RotateBackgroundThread(banner, activity, ads, new AdManager(), true).run();
        assertEquals("capped ad 1 dropped", 2, impl.findAd().size());
        assertEquals("ad 2 shown in its place", 1, impl.selectN(2).getN());
    }
}
