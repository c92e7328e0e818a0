package com.jalvelio.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalvelio.adsdk.listener.OnAdListener;
import com.jalvelio.adsdk.model.ADModel;
import com.jalvelio.adsdk.utils.DownUtil;
import com.jalvelio.adsdk.utils.StorageUtils;
import com.jalvelio.adsdk.view.interstitial.InterstitialAdManager;
import com.jalvelio.adsdk.view.natives.DKNativeResponse;
import com.jalvelio.adsdk.view.natives.NativeAdManager;
import com.jalvelio.adsdk.view.splash.SplashAd;
import com.obdabex.sdk.JiekuAdTest;
import com.obvelia.common.model.download.DownloadTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubs.server.LocalServers;

/** jalvelio's native ad against the local ad server, its APK download service, and the reply parser. */
@RunWith(RobolectricTestRunner.class)
public class JalvelioAdTest {

    /** Each test gets new folders: FileProvider reads its roots afresh. */
    @Before
    public void freshFileProvider() {
        DownloadTest.forgetFileProviderRoots();
    }

    public static OnAdListener recorder(List<String> events) {
        return (OnAdListener) Proxy.newProxyInstance(OnAdListener.class.getClassLoader(), new Class<?>[] {OnAdListener.class},
                (p, m, a) -> events.add(m.getName()) ? null : null);
    }

    @Test
    public void nativeAdLoadsTheServedAdAndAClickOpensItsLandingPage() throws Exception {
        LocalServers.start();
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<DKNativeResponse> ads = new ArrayList<>();
        new NativeAdManager(activity, "native-1", ads::addAll).loadAd();
        JiekuAdTest.await(() -> !ads.isEmpty());
        DKNativeResponse ad = ads.get(0);
        assertEquals("http://static.example/ad/placeholder.png", ad.getImageUrl());
        View view = new View(activity);
        ad.recordImpression(view);
        ad.handleClick(view);
        Intent page = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://static.example/ad/landing.html", page.getDataString());
    }

    @Test
    public void splashShowsTheServedAdAndATapOpensItsLandingPage() throws Exception {
        LocalServers.start();
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout container = new FrameLayout(activity);
        List<String> events = new ArrayList<>();
        new SplashAd(activity, container, "splash-1").setOnAdListener(recorder(events));
        JiekuAdTest.await(() -> container.getChildCount() > 0);
        View web = ((ViewGroup) container.getChildAt(0)).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        web.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 20, 0));
        web.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 20, 0));
        assertTrue(events.toString(), events.contains("onClick"));
        assertEquals("http://static.example/ad/landing.html",
                shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void interstitialShowsAnAdOnceItsPictureHasLoaded() throws Exception {
        LocalServers.start();
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<String> events = new ArrayList<>();
        InterstitialAdManager manager = new InterstitialAdManager(activity, "interstitial-1");
        manager.setOnAdListener(recorder(events));
        manager.loadAd();
        JiekuAdTest.await(() -> {
            manager.showAd();
            return events.contains("onShow");
        });
        assertTrue(events.toString(), events.contains("onSuccess"));
    }

    @Test
    public void interstitialShowsWithoutExternalStorage() throws Exception {
        LocalServers.start();
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<String> events = new ArrayList<>();
        InterstitialAdManager manager = new InterstitialAdManager(new ContextWrapper(activity) {
            @Override
            public File getExternalCacheDir() {
                return null;
            }
        }, "interstitial-1");
        manager.setOnAdListener(recorder(events));
        manager.loadAd();
        JiekuAdTest.await(() -> {
            manager.showAd();
            return events.contains("onShow");
        });
    }

    @Test
    public void downUtilSavesTheAppAdsApkUnderItsName() throws Exception {
        LocalServers.start();
        ADModel model = new ADModel();
        model.setA(5);
        model.setAn("LocalApp");
        model.setCu("http://static.example/ad/app.apk");
        Intent intent = new Intent().putExtra("AL", (android.os.Parcelable) model);
        DownUtil service = Robolectric.buildService(DownUtil.class, intent).create().startCommand(0, 1).get();
        File apk = new File(StorageUtils.getCacheDirectory(service), "LocalApp.apk");
        JiekuAdTest.await(() -> shadowOf(service).isStoppedBySelf());
        assertTrue(apk.length() > 0);
        Notification done = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        Intent install = shadowOf(done.fullScreenIntent).getSavedIntent();
        DownloadTest.assertInstallerReads(install, Files.readAllBytes(apk.toPath()));
    }
}
