package com.cn.valderel.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cn.valderel.manager.feedmodels.FeedModelSuper;
import com.cn.valderel.manager.interf.AdsListener;
import com.cn.valderel.manager.interf.OnAdsCacheListener;
import com.cn.valderel.tools.DeviceInf;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.ads.StubAds;
import stubs.server.LocalServers;

/** cn.valderel's mediation against the local ad server (platforms GDT, then Baidu, then its own DK ads). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MediationTest {
    static final List<String> events = new ArrayList<>();
    static final AdsListener LISTENER = new AdsListener() {
        public void onAdRequest(String msg) { events.add("request"); }
        public void onAdReady(Object ad, String msg) { events.add("ready"); }
        public void onAdShow(String msg) { events.add("show"); }
        public void onAdFailed(String msg) { events.add("failed " + msg); }
        public void onAdClick() { events.add("click"); }
        public void onAdClose(String msg) { events.add("close"); }
    };
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() {
        LocalServers.start();
        events.clear();
        activity = Robolectric.setupActivity(Activity.class);
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @After
    public void tearDown() {
        System.clearProperty(StubAds.NO_FILL);
    }

    static void waitFor(String event) throws InterruptedException {
        for (int i = 0; i < 600 && !events.contains(event); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(events.toString(), events.contains(event));
    }

    @Test
    public void bannerShowsTheFirstPlatformsAdInTheGroup() throws Exception {
        SDKBannerManager banner = SDKBannerManager.getInstance();
        banner.setOnAdsListener(LISTENER);
        banner.showADView(activity, "app", "place", null, container);
        waitFor("show");
        assertEquals("[request, ready, show]", events.toString());
        assertEquals(1, container.getChildCount());
    }

    /** Every show report reaches the report server, however many ads were shown. */
    @Test
    public void everyShowReportReachesTheServer() throws Exception {
        final AtomicInteger reports = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ok".getBytes());
            exchange.close();
            reports.incrementAndGet();
        });
        server.start();
        String shows = ReportUtil.url_s;
        try {
            ReportUtil.url_s = "http://127.0.0.1:" + server.getAddress().getPort() + "/s";
            for (int i = 0; i < 25; i++) {
                ReportUtil.StartReport(ReportUtil.type_s, "ad" + i, DeviceInf.getAD_REQUEST(activity, "app", "place", "1"));
            }
            for (int i = 0; i < 600 && reports.get() < 25; i++) {
                Thread.sleep(25);
            }
            assertEquals(25, reports.get());
        } finally {
            ReportUtil.url_s = shows;
            server.stop(0);
        }
    }

    /** Without a container or layout params, the banner goes into the activity's content. */
    @Test
    public void bannerWithoutContainerOrParamsShowsInTheContent() throws Exception {
        System.setProperty(StubAds.NO_FILL, "gdt");
        SDKBannerManager banner = SDKBannerManager.getInstance();
        banner.setOnAdsListener(LISTENER);
        banner.showADView(activity, "app", "place", null, null);
        waitFor("show");
        assertEquals("[request, failed 5004gdt, request, ready, show]", events.toString());
        FrameLayout content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof com.baidu.mobads.AdView);
    }

    /** Platforms that have no ad hand on to the next one; the own (DK) banner comes last. */
    @Test
    public void bannerFallsBackToTheOwnBanner() throws Exception {
        System.setProperty(StubAds.NO_FILL, "gdt,baidu");
        SDKBannerManager banner = SDKBannerManager.getInstance();
        banner.setOnAdsListener(LISTENER);
        banner.showADView(activity, "app", "place", null, container);
        waitFor("show");
        assertEquals("[request, failed 5004gdt, request, failed , request, ready, show]", events.toString());
        ImageView own = (ImageView) container.getChildAt(container.getChildCount() - 1);
        assertNotNull(own.getDrawable());
    }

    @Test
    public void interstitialShowsWhenReady() throws Exception {
        SDKIntManager.getInstance().setOnAdsListener(LISTENER);
        SDKIntManager.getInstance().showADView(activity, "app", "place");
        for (int i = 0; i < 600 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void splashShowsThenCloses() throws Exception {
        SDKSplashManager.getInstance().setOnAdsListener(LISTENER);
        SDKSplashManager.getInstance().showSplashView(activity, "app", "place", container, true);
        waitFor("show");
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("[request, show, close]", events.toString());
    }

    /** A platform with no splash hands on to the next one, whose splash shows and closes. */
    @Test
    public void splashFallsBackToTheNextPlatform() throws Exception {
        System.setProperty(StubAds.NO_FILL, "gdt");
        SDKSplashManager.getInstance().setOnAdsListener(LISTENER);
        SDKSplashManager.getInstance().showSplashView(activity, "app", "place", container, true);
        waitFor("failed 5004");
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("[request, failed 5004, request, close]", events.toString());
    }

    /** Feed ads come to the cache listener; showing and clicking one reaches the manager's listener. */
    @Test
    public void feedLoadsModelsThatReportShowAndClick() throws Exception {
        final List<FeedModelSuper> loaded = new ArrayList<>();
        SDKFeedManager feed = SDKFeedManager.getInstance();
        feed.setOnAdsListener(LISTENER);
        feed.getFeedInfo(activity, "app", "place", new OnAdsCacheListener() {
            public void onCacheSuccess(List<FeedModelSuper> list) { loaded.addAll(list); events.add("cached"); }
            public void onCacheFail(String msg) { events.add("cache failed " + msg); }
        });
        waitFor("cached");
        View view = new View(activity);
        loaded.get(0).register(view);
        loaded.get(0).handleClick(view);
        assertEquals("[cached, show, click]", events.toString());
        assertNotNull(loaded.get(0).getTitle());
    }
}
