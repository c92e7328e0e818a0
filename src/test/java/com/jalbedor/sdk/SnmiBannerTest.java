package com.jalbedor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Context;

import com.obdabex.sdk.JiekuAdTest;
import com.obvelia.ad.TP_SNMIUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.server.LocalServers;

/** The SNMI banner as the app shows it, its config list, and the "ra" relay of the ad reply. */
@RunWith(RobolectricTestRunner.class)
public class SnmiBannerTest {

    @Before
    public void servers() {
        LocalServers.start();
    }

    @Test
    public void bannerFromTheAppShowsTheAdPage() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final List<String> events = new ArrayList<>();
        final AdView view = new TP_SNMIUtil().showSNMIBannerView("sm-loc", activity, JiekuAdTest.recorder(events));
        JiekuAdTest.await(() -> view.getChildCount() > 0);
        assertEquals("[receive sm-loc]", events.toString());
        view.getChildAt(1).performClick();
        assertEquals("close sm-loc", events.get(1));
    }

    @Test
    public void configListIsNotAskedAgainBeforeItsSyncTime() {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("http://config.adsdk.example/burl", URLUtils.syncUrlListForUrl(app).burl);
        assertFalse(URLUtils.checkShouldRequestNotification(app, System.currentTimeMillis()));
    }

    @Test
    public void relayReplyIsFetchedPostedBackAndParsed() throws Exception {
        String relay = "{\"ResponseAction\":\"ra\",\"Detail\":{\"url\":\"http://config.adsdk.example/third\",\"method\":\"get\","
                + "\"prms\":[{\"pname\":\"a\",\"pvalue\":\"1\"}],\"backurl\":\"http://config.adsdk.example/back\"}}";
        AdResponse ad = new RequestGeneralAd("sm-loc").parse(relay, true, RuntimeEnvironment.getApplication());
        assertEquals("http://static.example/ad/landing.html", ad.getUrl());
    }
}
