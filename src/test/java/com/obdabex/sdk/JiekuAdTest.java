package com.obdabex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvelia.ad.AdListener;
import com.obvelia.ad.TP_JIEKUAdUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.LocalServers;

/** The JIEKU banner as the app shows it (AdvancedApi's ad in the app's image view, a tap opens the landing page); native ads. */
@RunWith(RobolectricTestRunner.class)
public class JiekuAdTest {

    /** Polls done (idling the main looper) for up to 15 s: background threads may be slow. */
    public static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 600 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue(done.call());
    }

    public static AdListener recorder(final List<String> events) {
        return new AdListener() {
            public void onAdReceive(String adid, String type) {
                events.add("receive " + adid);
            }

            public void onAdFailed(String adid, String type, String message) {
                events.add("failed " + message);
            }

            public void onAdClick(String adid, String type) {
                events.add("click " + adid);
            }

            public void onAdClose(String adid, String type) {
                events.add("close " + adid);
            }
        };
    }

    @Test
    public void advancedApiBannerShowsAndOpensItsLandingPage() throws Exception {
        LocalServers.start();
        Activity activity = Robolectric.setupActivity(Activity.class);
        final LinearLayout container = new LinearLayout(activity);
        final List<String> events = new ArrayList<>();
        TP_JIEKUAdUtil.getInstance().showJKADParams(activity, "jk-slot", container, recorder(events));
        await(() -> !events.isEmpty());
        assertEquals("[receive jk-slot]", events.toString());

        ((ImageView) container.getChildAt(0)).performClick();
        assertEquals("click jk-slot", events.get(1));
        Intent page = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("http://static.example/ad/landing.html", page.getDataString());
    }

    @Test
    public void nativeAdHandsItsDataAndTheCallersViewCountsShowAndTap() throws Exception {
        LocalServers.start();
        Activity activity = Robolectric.setupActivity(Activity.class);
        final List<String> events = new ArrayList<>();
        NativeAds ad = new NativeAds(activity, "ntv-slot", new NativeSize(640, 100));
        ad.setListener(new NativeAds.NativeAdsListener() {
            public void onAdReady(JSONObject data) { events.add("ready"); }
            public void onAdShow(JSONObject data) { events.add("show"); }
            public void onAdFailed(JSONObject reason) { events.add("failed " + reason); }
            public void onAdClick(JSONObject data) { events.add("click"); }
        });
        await(() -> !events.isEmpty());
        assertEquals("本地广告 640x100", ad.getTitle() + " " + ad.getWidth() + "x" + ad.getHeight());
        View view = new View(activity);
        ad.register(view);
        view.performClick();
        assertEquals("[ready, show, click]", events.toString());
        assertEquals("http://static.example/ad/landing.html", shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void nativeAdTheScreenNoLongerKeepsIsReleased() throws Exception {
        LocalServers.start();
        Activity activity = Robolectric.setupActivity(Activity.class);
        final List<String> events = new ArrayList<>();
        NativeAds ad = new NativeAds(activity, "ntv-slot", new NativeSize(640, 100));
        ad.setListener(new NativeAds.NativeAdsListener() {
            public void onAdReady(JSONObject data) { events.add("ready"); }
            public void onAdShow(JSONObject data) { }
            public void onAdFailed(JSONObject reason) { events.add("failed " + reason); }
            public void onAdClick(JSONObject data) { }
        });
        await(() -> !events.isEmpty());
        final WeakReference<NativeAds> kept = new WeakReference<>(ad);
        ad = null;
        await(() -> {
            System.gc();
            return kept.get() == null;
        });
    }
}
