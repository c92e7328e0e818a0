package com.selrivan.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.obdabex.sdk.JiekuAdTest;
import com.selrivan.adsdk.Bean.AdReceive;
import com.selrivan.adsdk.Bean.AdReceiveInfo;
import com.selrivan.adsdk.Bean.AdsNativateAdInfo;
import com.selrivan.adsdk.adview.NativeAdView;
import com.selrivan.adsdk.utils.CommonUtil;
import com.selrivan.adsdk.utils.MD5Checksum;
import com.selrivan.adsdk.adview.BannerAdView;
import com.selrivan.adsdk.adview.FullScreenAd;
import com.selrivan.adsdk.adview.InterstitalAdView;
import com.selrivan.adsdk.adview.WallIntegralAdView;
import com.selrivan.adsdk.adview.WebViewActivity;
import com.selrivan.adsdk.listener.BanAndFrontListener;
import com.selrivan.adsdk.listener.FullScreenListener;
import com.selrivan.adsdk.listener.InterstitalListener;
import com.selrivan.adsdk.listener.WallIntegralListener;
import com.selrivan.adsdk.op.IntLOperateImp;
import com.selrivan.adsdk.service.AdService;
import com.selrivan.adsdk.service.DownLoad;
import com.selrivan.adsdk.op.WallIntegralOperateImp;
import com.selrivan.adsdk.utils.PraseDspJson;

import com.obvelia.common.model.download.DownloadTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.server.LocalServers;

/** selrivan's banner against the local ad server, and the listener and parser rules the ad views rest on. */
@RunWith(RobolectricTestRunner.class)
public class SelrivanAdTest {

    @SuppressWarnings("unchecked")
    static <T> T recorder(Class<T> type, List<String> events) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (p, m, a) -> m.getName().equals("equals") ? p == a[0] : events.add(m.getName()) ? null : null);
    }

    @Before
    public void forgetFileProviderRoots() {
        DownloadTest.forgetFileProviderRoots();
    }

    /** The intent behind the one notification that says the download is complete. */
    static Intent downloadNotificationIntent(Context context) {
        List<Notification> all = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, all.size());
        return shadowOf(all.get(0).contentIntent).getSavedIntent();
    }

    @Test
    public void bannerShowsTheServedAdAndAClickOpensItsLandingPage() throws Exception {
        LocalServers.start();
        Activity activity = Robolectric.setupActivity(Activity.class);
        RelativeLayout host = new RelativeLayout(activity);
        List<String> events = new ArrayList<>();
        BannerAdView banner = new BannerAdView(activity, "banner-1");
        banner.setListener(recorder(BanAndFrontListener.class, events));
        host.addView(banner);
        JiekuAdTest.await(() -> events.contains("onImpressionAd"));
        banner.getChildAt(0).performClick();
        banner.destroy();
        assertTrue(events.toString(), events.contains("onClickAd"));
        Intent page = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://static.example/ad/landing.html", page.getStringExtra("LandUrl"));
    }

    @Test
    public void interstitialAndFullScreenShowTheServedAdAndTellTheirListeners() throws Exception {
        LocalServers.start();
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<String> events = new ArrayList<>();
        InterstitalAdView interstitial = new InterstitalAdView(activity, "int-1");
        interstitial.setListener(recorder(InterstitalListener.class, events));
        FullScreenAd full = new FullScreenAd(activity, "full-1");
        full.setListener(recorder(FullScreenListener.class, events));
        JiekuAdTest.await(() -> events.stream().filter("onImpressionAd"::equals).count() == 2 && full.isShowing());
        assertTrue(events.toString(), events.contains("onRequestAd"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the legacy stand-in decodes any bytes
    public void interstitialWhoseImageDoesNotDecodeTellsItsListenerTheImpressionFailed() throws Exception {
        LocalServers.start();
        Activity activity = Robolectric.setupActivity(Activity.class);
        File image = new File(CommonUtil.ICON_PATH + MD5Checksum.getChecksum4String("http://static.example/ad/placeholder.png") + ".png");
        image.getParentFile().mkdirs();
        java.nio.file.Files.write(image.toPath(), "not an image".getBytes());
        List<String> events = new ArrayList<>();
        InterstitalAdView interstitial = new InterstitalAdView(activity, "int-1");
        try {
            interstitial.setListener(recorder(InterstitalListener.class, events));
            JiekuAdTest.await(() -> events.contains("onImpressionFailed"));
        } finally {
            image.delete();
        }
        interstitial.ShowAd(); // the image file is gone now
        ShadowLooper.idleMainLooper();
        assertEquals(events.toString(), 2, events.stream().filter("onImpressionFailed"::equals).count());
        assertFalse(events.toString(), events.contains("onImpressionAd"));
    }

    @Test
    public void interstitialWhoseDialogCannotBeShownTellsItsListenerTheImpressionFailed() throws Exception {
        LocalServers.start();
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<String> events = new ArrayList<>();
        InterstitalAdView interstitial = new InterstitalAdView(activity, "int-1");
        interstitial.setListener(recorder(InterstitalListener.class, events));
        java.lang.reflect.Field f = InterstitalAdView.class.getDeclaredField("dialog");
        f.setAccessible(true);
        f.set(interstitial, new Dialog(activity) {
            @Override
            public void show() {
                throw new WindowManager.BadTokenException("window token no longer valid");
            }
        });
        JiekuAdTest.await(() -> events.contains("onImpressionFailed"));
        assertFalse(events.toString(), events.contains("onImpressionAd"));
    }

    @Test
    public void interstitialReadyAfterItsScreenFinishedIsNotCountedAsShown() throws Exception {
        LocalServers.start();
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<String> events = new ArrayList<>();
        InterstitalAdView interstitial = new InterstitalAdView(activity, "int-1");
        interstitial.setListener(recorder(InterstitalListener.class, events));
        activity.finish();
        JiekuAdTest.await(() -> events.contains("onImpressionFailed") || events.contains("onImpressionAd"));
        assertFalse(events.toString(), events.contains("onImpressionAd"));
    }

    @Test
    public void interstitialClosedBeforeItsShowTimeIsDismissedOnce() throws Exception {
        LocalServers.start();
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<String> events = new ArrayList<>();
        InterstitalAdView interstitial = new InterstitalAdView(activity, "int-1");
        interstitial.setListener(recorder(InterstitalListener.class, events));
        interstitial.setShowTime(3);
        JiekuAdTest.await(() -> events.contains("onImpressionAd"));
        ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(3).getParent();
        content.getChildAt(1).performClick(); // the remove button
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(events.toString(), 1, events.stream().filter("onDismissed"::equals).count());
    }

    @Test
    public void fullScreenSkippedBeforeItsTimeIsDismissedOnce() throws Exception {
        LocalServers.start();
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<String> events = new ArrayList<>();
        FullScreenAd full = new FullScreenAd(activity, "full-1");
        full.setListener(recorder(FullScreenListener.class, events));
        JiekuAdTest.await(() -> full.isShowing());
        ArrayList<View> skip = new ArrayList<>();
        full.getWindow().getDecorView().findViewsWithText(skip, "跳过", View.FIND_VIEWS_WITH_TEXT);
        skip.get(0).performClick();
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        assertEquals(events.toString(), 1, events.stream().filter("onDismss"::equals).count());
    }

    @Test
    public void listenersGetTheEventsTheAdViewsSend() {
        List<String> events = new ArrayList<>();
        IntLOperateImp interstitial = new IntLOperateImp();
        interstitial.addListener(recorder(InterstitalListener.class, events));
        interstitial.notifyWatchers("onImpressionFailed");
        LocalServers.start();
        WallIntegralAdView view = new WallIntegralAdView(RuntimeEnvironment.getApplication());
        WallIntegralListener l = recorder(WallIntegralListener.class, events);
        view.setWallIntegralListener(l);
        view.adListener.notifyWatchers("success");
        view.adListener.notifyWatchers("failed");
        view.removeWallIntegralListener(l);
        view.adListener.notifyWatchers("success");
        assertEquals("[onImpressionFailed, onSucess, onFailed]", events.toString());
    }

    @Test
    public void fullScreenReplyTakesTheBidOfEachSeat() {
        String seat = "{\"bid\":[{\"adm\":[\"a\"],\"ext\":{\"content\":[],\"pics\":[\"p%d\"],\"ldp\":\"l%d\",\"pm\":[],\"cm\":[]}}]}";
        AdReceiveInfo info = PraseDspJson.getAdInfo("{\"seatbid\":[" + String.format(seat, 1, 1) + "," + String.format(seat, 2, 2) + "]}");
        assertEquals("l2", info.getLdp());
        assertEquals("[p2]", info.getPics().toString());
    }

    @Test
    public void offerWallDownloadsTheAppIntoExternalStorageAndTellsItsListeners() throws Exception {
        LocalServers.start();
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<String> events = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> events.add("crash " + e));
        WallIntegralAdView wall = new WallIntegralAdView(activity); // no data callback set
        java.lang.reflect.Field f = WallIntegralAdView.class.getDeclaredField("adReceive");
        f.setAccessible(true);
        AdReceive reply = (AdReceive) f.get(wall);
        JiekuAdTest.await(() -> reply.getLdp() != null);
        wall.getCallBack(recorder(WallIntegralAdView.testCallBack.class, events));
        wall.setWallIntegralListener(recorder(WallIntegralListener.class, events));
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        wall.downLoad(0);
        JiekuAdTest.await(() -> events.contains("onSucess"));
        Thread.setDefaultUncaughtExceptionHandler(before);
        assertEquals("[successed, onSucess]", events.toString());
        File apk = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), MD5Checksum.getChecksum4String(reply.getLdp()) + ".apk");
        assertTrue(apk.getPath(), apk.length() > 0);
        DownloadTest.assertInstallerReads(shadowOf(activity).getNextStartedActivity(), java.nio.file.Files.readAllBytes(apk.toPath()));
        assertNull(shadowOf(activity).getNextStartedActivity()); // the installer opens once
        DownloadTest.assertInstallerReads(downloadNotificationIntent(activity), java.nio.file.Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void offerWallAppIsNotInItsPlaceUntilItsDownloadFinishes() throws Exception {
        CountDownLatch half = new CountDownLatch(1), rest = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 4);
            exchange.getResponseBody().write(new byte[] {'P', 'K'});
            exchange.getResponseBody().flush();
            half.countDown();
            try {
                rest.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.getResponseBody().write(new byte[] {3, 4});
            exchange.close();
        });
        server.start();
        try {
            Activity activity = Robolectric.setupActivity(Activity.class);
            org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            List<String> events = new ArrayList<>();
            WallIntegralOperateImp listeners = new WallIntegralOperateImp();
            listeners.addListener(recorder(WallIntegralListener.class, events));
            AdReceive ad = new AdReceive();
            ad.setLdp("http://127.0.0.1:" + server.getAddress().getPort() + "/offer.apk");
            ad.setTitle("offer");
            new DownLoad(listeners, null, ad, activity).downApp(0);
            assertTrue(half.await(10, TimeUnit.SECONDS));
            File apk = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), MD5Checksum.getChecksum4String(ad.getLdp()) + ".apk");
            assertFalse(apk.exists()); // half the package: a download cut off now leaves nothing to install
            rest.countDown();
            JiekuAdTest.await(() -> events.contains("onSucess"));
            assertEquals(4, apk.length());
        } finally {
            rest.countDown();
            server.stop(0);
        }
    }

    /** The offer ad's APK (named for its address) already in the download folder, its archive naming com.example.<name>. */
    static PackageInfo cachedOfferApk(Activity activity, AdReceive ad, String name) throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ad.setLdp("http://static.example/ad/" + name + ".apk");
        ad.setTitle(name);
        File apk = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), MD5Checksum.getChecksum4String(ad.getLdp()) + ".apk");
        apk.getParentFile().mkdirs();
        java.nio.file.Files.write(apk.toPath(), new byte[] {'P', 'K', 3, 4});
        PackageInfo offer = new PackageInfo();
        offer.packageName = "com.example." + name;
        offer.applicationInfo = new ApplicationInfo();
        offer.applicationInfo.packageName = offer.packageName;
        shadowOf(activity.getPackageManager()).setPackageArchiveInfo(apk.getPath(), offer);
        return offer;
    }

    @Test
    public void offerWallAppAlreadyDownloadedAndInstalledIsOpenedOnce() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AdReceive ad = new AdReceive();
        PackageInfo offer = cachedOfferApk(activity, ad, "installed");
        ComponentName main = new ComponentName(offer.packageName, offer.packageName + ".Main");
        shadowOf(activity.getPackageManager()).installPackage(offer);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, launcher);
        List<String> events = new ArrayList<>();
        WallIntegralOperateImp listeners = new WallIntegralOperateImp();
        listeners.addListener(recorder(WallIntegralListener.class, events));
        new DownLoad(listeners, recorder(WallIntegralAdView.testCallBack.class, events), ad, activity).downApp(0);
        for (int i = 0; i < 20; i++) {   // time for a download task to report
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertEquals("[onSucess]", events.toString());
        assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void offerWallAppAlreadyDownloadedButNotInstalledGoesToTheInstallerOnce() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AdReceive ad = new AdReceive();
        cachedOfferApk(activity, ad, "cached");
        List<String> events = new ArrayList<>();
        WallIntegralOperateImp listeners = new WallIntegralOperateImp();
        listeners.addListener(recorder(WallIntegralListener.class, events));
        new DownLoad(listeners, null, ad, activity).downApp(0);
        assertEquals("[onSucess]", events.toString());
        DownloadTest.assertInstallerReads(shadowOf(activity).getNextStartedActivity(), new byte[] {'P', 'K', 3, 4});
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void adServiceDownloadsTheAppIntoItsOwnFolderAndOpensIt() throws Exception {
        LocalServers.start();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String url = "http://static.example/ad/app.apk";
        AdService service = Robolectric.buildService(AdService.class, new Intent().putExtra("downloadurl", url).putExtra("app_name", "app.apk"))
                .create().startCommand(0, 1).get();
        JiekuAdTest.await(() -> shadowOf(service.getApplication()).peekNextStartedActivity() != null);
        File apk = new File(service.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), MD5Checksum.getChecksum4String(url) + ".apk");
        DownloadTest.assertInstallerReads(shadowOf(service.getApplication()).getNextStartedActivity(), java.nio.file.Files.readAllBytes(apk.toPath()));
        assertNull(shadowOf(service.getApplication()).getNextStartedActivity()); // the installer opens once
        DownloadTest.assertInstallerReads(downloadNotificationIntent(service), java.nio.file.Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void nativeAdHandsTheServedAdsToItsListener() throws Exception {
        LocalServers.start();
        List<ArrayList<AdsNativateAdInfo>> ads = new ArrayList<>();
        NativeAdView view = new NativeAdView(RuntimeEnvironment.getApplication(), "native-1");
        view.SetAdsNativieListener(new NativeAdView.AdsNativeListener() {
            public void onRequestNativeAdFail(String failString) {
            }

            public void onRequestNativeAdSuccess(ArrayList<AdsNativateAdInfo> list) {
                ads.add(list);
            }
        });
        JiekuAdTest.await(() -> !ads.isEmpty());
        AdsNativateAdInfo ad = ads.get(0).get(0);
        assertEquals("本地广告 native-1", ad.getTitle());
        assertEquals("[http://static.example/track/click]", ad.getCm().toString());
    }
}
