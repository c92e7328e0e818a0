package com.jalvelio.juhe_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalvelio.juhe_sdk.interfaces.AdViewNativeListener;
import com.jalvelio.juhe_sdk.manager.AdViewNativeManager;
import com.jalvelio.juhe_sdk.model.natives.NativeAdModel;
import com.jalvelio.juhe_sdk.view.AdViewLayout;
import com.obvelia.ad.AdListener;
import com.obvelia.ad.TP_DIANKAIUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import stubs.server.LocalServers;

@RunWith(RobolectricTestRunner.class)
public class JuheAdTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        LocalServers.start();
        activity = Robolectric.setupActivity(Activity.class);
    }

    private void waitFor(int count) throws InterruptedException {
        for (int i = 0; i < 600 && events.size() < count; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The app's route (TP_DIANKAIUtil, as ADRateUtils calls it): a closable banner shows the served ad; a tap on its close area, after a GC, closes it and reaches the listener. */
    @Test
    public void bannerShowsAndCloses() throws Exception {
        FrameLayout host = new FrameLayout(activity);
        TP_DIANKAIUtil.getInstance().ShowDKBanner(host, activity, TP_DIANKAIUtil.SID, new AdListener() {
            public void onAdReceive(String id, String type) { events.add("display"); }
            public void onAdFailed(String id, String type, String msg) { events.add("failed " + msg); }
            public void onAdClick(String id, String type) { events.add("click"); }
            public void onAdClose(String id, String type) { events.add("close"); }
        });
        AdViewLayout layout = (AdViewLayout) ((ViewGroup) host.getChildAt(0)).getChildAt(0);
        waitFor(1);
        assertEquals("[display]", events.toString());
        for (int i = 0; i < 5; i++) System.gc();
        assertTrue(layout.getChildAt(0) instanceof ImageView);
        assertEquals(2, layout.getChildCount());
        layout.layout(0, 0, activity.getResources().getDisplayMetrics().widthPixels, 100);
        long t = SystemClock.uptimeMillis();
        layout.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN,
                activity.getResources().getDisplayMetrics().widthPixels - 10, 50, 0));
        assertEquals("close", events.get(1));
        assertEquals(0, layout.getChildCount());
    }

    /** A screen that showed a banner, as ADBannerActivity does (the screen is the listener), is freed once destroyed. */
    @Test
    public void bannerScreenIsFreedWhenDestroyed() throws Exception {
        ActivityController<BannerActivity> controller = Robolectric.buildActivity(BannerActivity.class).setup();
        BannerActivity screen = controller.get();
        screen.events = events;
        TP_DIANKAIUtil.getInstance().ShowDKBanner(new FrameLayout(screen), screen, TP_DIANKAIUtil.SID, screen);
        waitFor(1);
        assertEquals("[display]", events.toString());
        controller.pause().stop().destroy();
        WeakReference<BannerActivity> kept = new WeakReference<>(screen);
        screen = null;
        controller = null;
        for (int i = 0; i < 50 && kept.get() != null; i++) {
            System.gc();
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNull(kept.get());
    }

    public static class BannerActivity extends Activity implements AdListener {
        List<String> events;
        public void onAdReceive(String id, String type) { events.add("display"); }
        public void onAdFailed(String id, String type, String msg) { events.add("failed " + msg); }
        public void onAdClick(String id, String type) { events.add("click"); }
        public void onAdClose(String id, String type) { events.add("close"); }
    }

    /** Native ads come as models for the host's own card; a placement that was never set up fails. */
    @Test
    public void nativeAdsNeedAnInitializedPlacement() throws Exception {
        final List<Object> got = new ArrayList<>();
        AdViewNativeListener listener = new AdViewNativeListener() {
            public void onAdFailed(String msg) { events.add("failed " + msg); }
            public void onAdStatusChanged(String id, int status) { }
            public void onAdRecieved(String id, ArrayList list) { got.addAll(list); events.add("received"); }
        };
        AdViewNativeManager manager = AdViewNativeManager.getInstance(activity);
        manager.requestAd(activity, "n0", 10, listener);
        assertEquals("failed placement n0 not initialized", events.get(0));
        manager.init(new SDKConfiguration.Builder(activity).build(), "n1");
        manager.requestAd(activity, "n1", 10, listener);
        waitFor(2);
        assertEquals("received", events.get(1));
        assertEquals("本地广告", ((NativeAdModel) got.get(0)).getTitle());
    }
}
