package com.zk.bannersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.zk.bannersdk.listener.AdListener;
import com.zk.bannersdk.model.AdItem;
import com.zk.bannersdk.service.AdService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stubs.server.LocalServers;

/** The second banner fills from the ad server, its links open through RedirectWebViewClient, and close stops it. */
@RunWith(RobolectricTestRunner.class)
public class BannerView2Test {

    @Before
    public void servers() {
        LocalServers.start();
    }

    @Test
    public void fillsFromTheServerOpensTheLinkAndStaysClosed() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final List<String> events = new ArrayList<>();
        final BannerView2 banner = new BannerView2(activity, "key", "zk-b2");
        banner.setAdListener(new AdListener() {
            public void onSucess() {
                events.add("ok");
            }

            public void onFail(String msg) {
                events.add("fail");
            }

            public void onClick() {
                events.add("click");
            }
        });
        ZkBannerTest.await(() -> banner.getChildCount() == 2);
        WebView web = (WebView) banner.getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("http://static.example/ad/placeholder.png"));

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://static.example/ad/landing.html"));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://static.example/ad/landing.html", page.getDataString());
        assertEquals("[ok, click]", events.toString());

        banner.getChildAt(1).performClick();
        Thread.sleep(3500);
        ShadowLooper.idleMainLooper();
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void aSecondDownloadTapWithinTenSecondsStartsNothing() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        BannerView2 banner = new BannerView2(activity, "key", "zk-b2");
        banner.currentAd = new AdItem(new JSONObject("{\"planid\":\"p\",\"source\":\"local\",\"actiontype\":2,\"packname\":\"a.b\"}"));
        RedirectWebViewClient client = new RedirectWebViewClient(banner);
        client.shouldOverrideUrlLoading(null, "http://static.example/ad/app.apk");
        client.shouldOverrideUrlLoading(null, "http://static.example/ad/app.apk");
        Intent download = shadowOf(activity).getNextStartedService();
        assertEquals(AdService.class.getName(), download.getComponent().getClassName());
        assertEquals("zk-b2", download.getStringExtra("adid"));
        assertEquals(1, download.getIntExtra("type", 0));
        assertNull(shadowOf(activity).getNextStartedService());
    }

    @Test
    public void aLinkThatNoAppOpensIsStillHandled() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        shadowOf(activity.getApplication()).checkActivities(true);   // no stock browser, nothing handles the link
        BannerView2 banner = new BannerView2(activity, "key", "zk-b2");
        banner.currentAd = new AdItem(new JSONObject("{\"planid\":\"p\",\"source\":\"local\",\"actiontype\":1}"));
        assertTrue(new RedirectWebViewClient(banner).shouldOverrideUrlLoading(null, "http://static.example/ad/landing.html"));
    }
}
