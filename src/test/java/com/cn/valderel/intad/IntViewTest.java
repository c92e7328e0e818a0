package com.cn.valderel.intad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;

import com.cn.valderel.manager.ReportUtil;
import com.cn.valderel.manager.SDKIntManager;
import com.cn.valderel.manager.interf.AdsListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stubs.ads.StubAds;
import stubs.server.LocalServers;

/** The own (DK) interstitial, reached when GDT and Baidu have no ad. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IntViewTest {
    private final List<String> events = new ArrayList<>();
    private final AdsListener listener = new AdsListener() {
        public void onAdRequest(String msg) { events.add("request"); }
        public void onAdReady(Object ad, String msg) { events.add("ready"); }
        public void onAdShow(String msg) { events.add("show"); }
        public void onAdFailed(String msg) { events.add("failed " + msg); }
        public void onAdClick() { events.add("click"); }
        public void onAdClose(String msg) { events.add("close"); }
    };
    private Activity activity;

    @Before
    public void setUp() {
        LocalServers.start();
        System.setProperty(StubAds.NO_FILL, "gdt,baidu");
        activity = Robolectric.setupActivity(Activity.class);
        IntView.getInstance().adList = null;
        IntView.getInstance().requestAllowed = true;
        ReportUtil.getIntCount.set(1);
        SDKIntManager.getInstance().setOnAdsListener(listener);
    }

    @After
    public void tearDown() {
        System.clearProperty(StubAds.NO_FILL);
        IntView.url = "http://ads.example";
    }

    private void waitFor(String event) throws InterruptedException {
        for (int i = 0; i < 600 && !events.contains(event); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(events.toString(), events.contains(event));
    }

    @Test
    public void ownInterstitialShowsItsPictureAndClosesOnTheCloseIcon() throws Exception {
        SDKIntManager.getInstance().showADView(activity, "app", "place");
        waitFor("ready");
        Dialog dialog = IntView.getInstance().dialog;
        assertTrue(dialog.isShowing());
        AdView view = (AdView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(view.getAdimageView().getDrawable() != null);
        view.getImageView().performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("close", events.get(events.size() - 1));
    }

    /** Once the held ads are used up and the next batch fails, the held ads are shown again. */
    @Test
    public void failedLaterBatchShowsTheHeldAdsAgain() throws Exception {
        SDKIntManager.getInstance().showADView(activity, "app", "place");
        waitFor("ready");
        IntView.getInstance().dialog.cancel();
        IntView.url = "http://127.0.0.1:1/";
        events.clear();
        SDKIntManager.getInstance().showADView(activity, "app", "place");
        waitFor("ready");
        assertTrue(IntView.getInstance().dialog.isShowing());
        assertEquals(2, ReportUtil.getIntCount.get());
    }

    /** The own server failing its first batch ends the mediation: the caller hears "jh". */
    @Test
    public void failedFirstBatchEndsTheMediation() throws Exception {
        IntView.url = "http://127.0.0.1:1/";
        SDKIntManager.getInstance().showADView(activity, "app", "place");
        waitFor("failed jh");
    }
}
