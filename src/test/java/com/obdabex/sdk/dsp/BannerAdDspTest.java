package com.obdabex.sdk.dsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.obdabex.sdk.JiekuAdTest;
import com.obdabex.sdk.dsp.dsp_out.BannerAdDsp;
import com.obdabex.sdk.dsp.dsp_out.InitialAdDsp;
import com.obdabex.sdk.dsp.dsp_out.InterstitialAdDsp;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.server.LocalServers;

/**
 * The DSP loaders: the budget config picks a channel (the only one listed, else Baidu or Obdabex at random), whose
 * banner, opening ad or interstitial is loaded and shown.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerAdDspTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void servers() {
        LocalServers.start();
        activity = Robolectric.setupActivity(Activity.class);
    }

    private void record(String event) {
        events.add(event);
    }

    @Test
    public void budgetConfigLoadsTheChosenChannelsBanner() throws Exception {
        final BannerAdDsp banner = new BannerAdDsp(activity, new BannerAdDsp.BannerAdDspListener() {
            public void onAdReady() { record("ready"); }
            public void onAdShow() { }
            public void onAdClick() { }
            public void onAdFailed(DspFailInto failInto) { record("failed " + failInto); }
        });
        activity.setContentView(banner);
        banner.loadBanner("dsp-slot");
        JiekuAdTest.await(() -> !events.isEmpty());
        assertEquals("ready", events.get(0));
        assertEquals(1, banner.getChildCount());
    }

    @Test
    public void budgetListingOneChannelLoadsThatChannelsIds() throws Exception {
        JSONArray list = new JSONArray("[{\"dsp_id\":3,\"ratio\":100,\"priority\":1,\"dsp_adslot_id\":\"slot\",\"dsp_app_id\":\"app\"}]");
        for (int i = 0; i < 30; i++) {
            AdDspConfig config = new AdDspConfig().parseFromJson(activity, list);
            assertEquals(AdChannel.Obdabex, config.adChannel);
            assertEquals("slot app", config.adslot_id + " " + config.app_id);
        }
    }

    @Test
    public void openingAdIsShown() throws Exception {
        FrameLayout container = new FrameLayout(activity);
        InitialAdDsp initial = new InitialAdDsp(activity, container, new InitialAdDsp.InitialAdDspListener() {
            public void onAdReady() { }
            public void onAdShow() { record("show"); }
            public void onAdClick() { }
            public void onAdFailed(DspFailInto failInto) { record("failed " + failInto); }
        });
        container.addView(initial);
        activity.setContentView(container);
        initial.loadInitial("initial-slot");
        JiekuAdTest.await(() -> !events.isEmpty());
        assertEquals("[show]", events.toString());
    }

    @Test
    public void interstitialIsShownOnceReady() throws Exception {
        InterstitialAdDsp interstitial = new InterstitialAdDsp(activity, new InterstitialAdDsp.InterAdDspListener() {
            public void onAdReady() { record("ready"); }
            public void onAdShow() { record("show"); }
            public void onAdClick() { }
            public void onAdFailed(DspFailInto failInto) { record("failed " + failInto); }
        });
        interstitial.loadInterstitial("int-slot");
        JiekuAdTest.await(() -> !events.isEmpty());
        interstitial.showInterstitialAd();
        assertEquals("[ready, show]", events.toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
