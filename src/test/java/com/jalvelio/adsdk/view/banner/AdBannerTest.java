package com.jalvelio.adsdk.view.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import com.jalvelio.adsdk.JalvelioAdTest;
import com.obdabex.sdk.JiekuAdTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.server.LocalServers;

/** jalvelio's banner against the local ad server: its pages, a click on one, the page turn and the close button. */
@RunWith(RobolectricTestRunner.class)
public class AdBannerTest {

    private AdBanner bannerIn(FrameLayout host, List<String> events) throws Exception {
        LocalServers.start();
        AdBanner banner = new AdBanner(host.getContext(), "banner-1");
        banner.setOnAdListener(JalvelioAdTest.recorder(events));
        host.addView(banner);
        JiekuAdTest.await(() -> banner.manager.pages.size() == 1 && banner.manager.pages.get(0).getDrawable() != null);
        return banner;
    }

    @Test
    public void bannerShowsTheServedAdAndAClickOpensItsLandingPage() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<String> events = new ArrayList<>();
        AdBanner banner = bannerIn(new FrameLayout(activity), events);
        banner.manager.pages.get(0).performClick();
        assertTrue(events.toString(), events.containsAll(List.of("onSuccess", "onShow", "onClick")));
        Intent page = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://static.example/ad/landing.html", page.getDataString());
    }

    @Test
    public void pagesTurnEveryFiveSecondsUntilCloseRemovesTheBanner() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout host = new FrameLayout(activity);
        activity.setContentView(host);
        List<String> events = new ArrayList<>();
        AdBanner banner = bannerIn(host, events);
        banner.manager.onRequestComplete("{\"t\":1,\"al\":[{\"id\":\"second\",\"a\":1,\"pi\":\"http://static.example/ad/placeholder.png\"}]}");
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(1, banner.viewPager.getCurrentItem());
        assertEquals(2, events.stream().filter("onShow"::equals).count());
        banner.closeView.performClick();
        assertEquals(0, host.getChildCount());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(1, banner.viewPager.getCurrentItem());
        assertTrue(events.contains("onClose"));
    }
}
