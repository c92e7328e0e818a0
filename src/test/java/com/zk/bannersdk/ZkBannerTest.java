package com.zk.bannersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.obvelia.ad.AdListener;
import com.obvelia.ad.TP_ZHANGKONG_UTIL;
import com.zk.bannersdk.service.AdService;
import com.zk.bannersdk.util.PrefUtils;
import com.obvelia.common.model.download.DownloadTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.LocalServers;

/** The ZhangKong banner as the app shows it (TP_ZHANGKONG_UTIL), its tap, and the download service's rule. */
@RunWith(RobolectricTestRunner.class)
public class ZkBannerTest {

    @Before
    public void servers() {
        LocalServers.start();
    }

    /** Each test gets new folders: FileProvider reads its roots afresh. */
    @Before
    public void freshFileProvider() {
        DownloadTest.forgetFileProviderRoots();
    }

    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue(done.call());
    }

    @Test
    public void bannerFromTheAppShowsTheServersAdAndOpensItsPageOnTap() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final List<String> events = new ArrayList<>();
        FrameLayout container = new FrameLayout(activity);
        TP_ZHANGKONG_UTIL.getInstance().showBanner(activity, container, "zk-slot", new AdListener() {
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
            }
        });
        assertEquals("zk-slot", PrefUtils.getString(activity, "cpadid", ""));
        final AdBannerView banner = (AdBannerView) ((AdView) container.getChildAt(0)).getChildAt(0);
        await(() -> banner.getChildCount() > 0);
        assertEquals("receive zk-slot", events.get(0));

        long t = SystemClock.uptimeMillis();
        banner.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://static.example/ad/landing.html", page.getStringExtra("url"));
        assertTrue(events.contains("click zk-slot"));
    }

    @Test
    public void interstitialOpensOnItsFirstAdAndClosesOnTap() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final ZkInterstitialAd ad = new ZkInterstitialAd(activity, "key", "zk-int");
        final List<String> events = new ArrayList<>();
        ad.setAdListener(new AdEventListener() {
            public void onClick() {
                events.add("click");
            }

            public void onFail(String reason) {
                events.add("fail");
            }

            public void onSucess() {
                events.add("ok");
            }

            public void onShow() {
            }

            public void onClose() {
            }
        });
        await(ad::isShowing);
        long t = SystemClock.uptimeMillis();
        ((android.view.ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0)
                .onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(!ad.isShowing() && events.contains("click"));
    }

    @Test
    public void adPageLoadsItsUrlHandsOtherSchemesToTheSystemAndCloses() {
        String url = "http://static.example/ad/landing.html";
        AdWebActivity page = Robolectric.buildActivity(AdWebActivity.class, new Intent().putExtra("url", url)).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        WebView web = (WebView) root.getChildAt(0);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "market://details?id=a.b"));
        assertEquals("market://details?id=a.b", shadowOf(page).getNextStartedActivity().getDataString());
        root.getChildAt(1).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void downloadServiceFetchesOnlyTypeOne() throws Exception {
        Intent wrongType = new Intent().putExtra("downUrl", "http://static.example/ad/app.apk").putExtra("downType", 1);
        ServiceController<AdService> ignored = Robolectric.buildService(AdService.class, wrongType).create().startCommand(0, 1);
        assertTrue(shadowOf(ignored.get()).isStoppedBySelf());

        Intent download = new Intent().putExtra("downUrl", "http://static.example/ad/app.apk").putExtra("type", 1);
        final AdService service = Robolectric.buildService(AdService.class, download).create().startCommand(0, 2).get();
        final File apk = new File(service.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "zk_ad.apk");
        await(() -> apk.length() > 0 && shadowOf(service).isStoppedBySelf());
        Intent install = shadowOf(service.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        DownloadTest.assertInstallerReads(install, Files.readAllBytes(apk.toPath()));
    }
}
