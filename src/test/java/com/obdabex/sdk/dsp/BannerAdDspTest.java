package com.obdabex.sdk.dsp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.obdabex.sdk.JiekuAdTest;
import com.obdabex.sdk.dsp.dsp_out.BannerAdDsp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.server.LocalServers;

/** The DSP banner: the budget config picks a channel (Baidu or Obdabex at random), whose banner fills the view and reports ready. */
@RunWith(RobolectricTestRunner.class)
public class BannerAdDspTest {

    @Test
    public void budgetConfigLoadsTheChosenChannelsBanner() throws Exception {
        LocalServers.start();
        final List<String> events = new ArrayList<>();
        Activity activity = Robolectric.setupActivity(Activity.class);
        final BannerAdDsp banner = new BannerAdDsp(activity, new BannerAdDsp.BannerAdDspListener() {
            public void onAdReady() {
                events.add("ready");
            }

            public void onAdShow() {
            }

            public void onAdClick() {
            }

            public void onAdFailed(DspFailInto failInto) {
                events.add("failed " + failInto);
            }
        });
        activity.setContentView(banner);
        banner.loadBanner(String.format(AdDspConfig.url, "dsp-slot"));
        JiekuAdTest.await(() -> !events.isEmpty());
        assertEquals("ready", events.get(0));
        assertEquals(1, banner.getChildCount());
    }
}
