package com.jalvelio.juhe_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.jalvelio.juhe_sdk.interfaces.AdViewBannerListener;
import com.jalvelio.juhe_sdk.interfaces.AdViewNativeListener;
import com.jalvelio.juhe_sdk.manager.AdViewBannerManager;
import com.jalvelio.juhe_sdk.manager.AdViewNativeManager;
import com.jalvelio.juhe_sdk.model.natives.NativeAdModel;
import com.jalvelio.juhe_sdk.view.AdViewLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stubs.server.LocalServers;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JuheAdTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        LocalServers.start();
        activity = Robolectric.setupActivity(Activity.class);
    }

    private void waitFor(int count) throws InterruptedException {
        for (int i = 0; i < 200 && events.size() < count; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    private final AdViewBannerListener banner = new AdViewBannerListener() {
        public void onAdReady(String id) { events.add("ready"); }
        public void onAdFailed(String id) { events.add("failed"); }
        public void onAdDisplay(String id) { events.add("display"); }
        public void onAdClose(String id) { events.add("close"); }
        public void onAdClick(String id) { events.add("click"); }
    };

    /** A closable banner shows the served ad; a tap on its close area closes it. */
    @Test
    public void bannerShowsAndCloses() throws Exception {
        AdViewBannerManager manager = AdViewBannerManager.getInstance(activity);
        manager.init(new SDKConfiguration.Builder(activity).setBannerSwitcher(SDKConfiguration.BannerSwitcher.CANCLOSED).build(), "b1");
        AdViewLayout layout = (AdViewLayout) manager.getAdViewLayout(activity, "b1");
        manager.requestAd(activity, "b1", banner);
        waitFor(2);
        assertEquals("[ready, display]", events.toString());
        assertTrue(layout.getChildAt(0) instanceof ImageView);
        assertEquals(2, layout.getChildCount());
        layout.layout(0, 0, activity.getResources().getDisplayMetrics().widthPixels, 100);
        long t = SystemClock.uptimeMillis();
        layout.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN,
                activity.getResources().getDisplayMetrics().widthPixels - 10, 50, 0));
        assertEquals("close", events.get(2));
        assertEquals(0, layout.getChildCount());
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
