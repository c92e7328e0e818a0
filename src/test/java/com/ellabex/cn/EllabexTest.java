package com.ellabex.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ellabex.cn.adview.BannerAdView;
import com.ellabex.cn.jifen.BroadcastReceiver.InstallReceiver;
import com.ellabex.cn.jifen.activity.JFQActivity;
import com.obdabex.sdk.JiekuAdTest;
import com.obvelia.ad.TP_LINSHIUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.server.LocalServers;

/** ellabex: the banner as obvelia shows it (served ad shown, tap reported and opens its page; Baidu's without an ad); the install reward. */
@RunWith(RobolectricTestRunner.class)
public class EllabexTest {

    private static ImageView findImage(View v) {
        if (v instanceof ImageView && v.hasOnClickListeners()) return (ImageView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ImageView found = findImage(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void bannerShowsTheServedAdAndATapOpensItsPage() throws Exception {
        LocalServers.start();
        Activity activity = Robolectric.setupActivity(Activity.class);
        final List<String> events = new ArrayList<>();
        final BannerAdView banner = new TP_LINSHIUtil().showLinShiBanner("ls", activity, JiekuAdTest.recorder(events));
        JiekuAdTest.await(() -> !events.isEmpty());
        assertEquals("[receive ls]", events.toString());

        findImage(banner).performClick();
        assertEquals("click ls", events.get(1));
        Intent page = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("http://static.example/ad/landing.html", page.getDataString());
    }

    @Test
    public void withNoAdFromItsServerTheBannerShowsTheBaiduBanner() throws Exception {
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        closed.close();
        String url = com.ellabex.cn.common.Constant.REQUEST_URL;
        com.ellabex.cn.common.Constant.REQUEST_URL = "http://127.0.0.1:" + closed.getLocalPort() + "/ad/request";
        try {
            final List<String> events = new ArrayList<>();
            BannerAdView banner = new TP_LINSHIUtil().showLinShiBanner("ls", Robolectric.setupActivity(Activity.class), JiekuAdTest.recorder(events));
            JiekuAdTest.await(() -> !events.isEmpty());
            assertTrue(((ViewGroup) banner.getChildAt(0)).getChildAt(0) instanceof com.baidu.mobads.AdView);
        } finally {
            com.ellabex.cn.common.Constant.REQUEST_URL = url;
        }
    }

    @Test
    public void installedAppIsOpenedAndItsRewardCredited() throws Exception {
        LocalServers.start();
        final Application app = RuntimeEnvironment.getApplication();
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + app.getPackageName()));
        final List<Integer> added10 = java.util.Collections.synchronizedList(new ArrayList<>());
        com.ellabex.cn.points.PointManager.jifenListener.addListener(new com.ellabex.cn.adview.JifenListener() {
            public void addPoints(int points) {
                added10.add(points);
            }

            public void subPoints(int points) {
            }
        });
        new InstallReceiver().onReceive(app, added);
        assertEquals(app.getPackageName(), shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        JiekuAdTest.await(() -> !added10.isEmpty());
        assertEquals("[10]", added10.toString());
        assertEquals(10, app.getSharedPreferences("jifen", 0).getInt("points", 0));
    }

    @Test
    public void offerWallOpensWithItsAdSpaceAndBackLeavesIt() {
        JFQActivity wall = Robolectric.setupActivity(JFQActivity.class);
        assertEquals("ellabex-local-jifen", wall.getSharedPreferences("appkey", 0).getString("jifenappkey", ""));
        android.webkit.WebView web = (android.webkit.WebView) ((ViewGroup) wall.findViewById(android.R.id.content)).getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://api.ellabex.example/jifen/offers?") && url.contains("as=ellabex-local-jifen"));
        wall.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(wall.isFinishing());
    }
}
