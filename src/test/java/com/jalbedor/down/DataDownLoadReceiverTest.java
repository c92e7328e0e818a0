package com.jalbedor.down;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.obdabex.sdk.JiekuAdTest;
import com.obvelia.common.model.download.DownloadTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import stubs.server.LocalServers;

/** An ad's app download: DownloadManager fetches it, the manifest's receivers install it and open it once installed. */
@RunWith(RobolectricTestRunner.class)
public class DataDownLoadReceiverTest {

    /** Each test gets new folders while ContantData.PATH keeps the external storage of the test that loaded it: the
     *  storage is set back to the one ContantData.PATH lies in, and FileProvider reads its roots afresh. */
    @Before
    public void freshFileProvider() {
        ShadowEnvironment.setExternalStorageDirectory(new File(ContantData.PATH).getParentFile().toPath());
        DownloadTest.forgetFileProviderRoots();
    }

    @Test
    public void finishedDownloadIsInstalledOnceFromThePathOfItsOwnId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FileDownLoadUtils utils = new FileDownLoadUtils(app);
        utils.downloadFile(app, "http://static.example/ad/first.apk", "{}", FileDownLoadUtils.DOWNLOAD_BY_MANAGER);   // id 0
        utils.downloadFile(app, "http://static.example/ad/second.apk", FileDownLoadUtils.DOWNLOAD_BY_MANAGER, "banner", "");
        File first = new File(ContantData.PATH + "/first.apk");   // what DownloadManager fetched
        first.getParentFile().mkdirs();
        Files.write(first.toPath(), new byte[]{'P', 'K', 3, 4});
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        ShadowLooper.idleMainLooper();
        Intent install = shadowOf(app).getNextStartedActivity();
        DownloadTest.assertInstallerReads(install, new byte[]{'P', 'K', 3, 4});
        assertNull(shadowOf(app).getNextStartedActivity());
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 99L));   // another part's
        ShadowLooper.idleMainLooper();
        assertNull("no stale path installed", shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void downloadWhoseDeepLinkOpensIsNotInstalled() {
        Application app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("offer://open"));
        android.content.pm.ResolveInfo page = new android.content.pm.ResolveInfo();
        page.activityInfo = new android.content.pm.ActivityInfo();
        page.activityInfo.packageName = page.activityInfo.name = "com.example.offer";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(link, page);
        InfoadDown.isinfo = "info";
        InfoadDown.is_info1 = true;
        InfoadDown.downloadcomplete = "";
        InfoadDown.dplink = "offer://open";
        new DataDownLoadReceiver().onReceive(app, new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        assertEquals("offer://open", shadowOf(app).getNextStartedActivity().getDataString());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void appFetchedByTheSdkItselfIsOfferedForInstall() throws Exception {
        LocalServers.start();
        Activity activity = Robolectric.setupActivity(Activity.class);
        new File(ContantData.PATH).mkdirs();
        new FileDownLoadUtils(activity).downloadFile(activity, "http://static.example/ad/own.apk", "{}", FileDownLoadUtils.DOWNLOAD_FOR_ONESELF);
        JiekuAdTest.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        DownloadTest.assertInstallerReads(install, Files.readAllBytes(new File(ContantData.PATH + "/own.apk").toPath()));
    }

    /** Installs the ad's app, com.example.offer, with a launcher activity, and returns that activity. */
    private static ComponentName launchableOffer(Application app) {
        ComponentName main = new ComponentName("com.example.offer", "com.example.offer.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        return main;
    }

    @Test
    public void downloadedAdAppIsOpenedOnceInstalled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName main = launchableOffer(app);
        InfoadDown.isinfo = "info";
        InfoadDown.is_info1 = InfoadDown.is_info3 = true;
        InfoadDown.downloadcomplete = InfoadDown.installcomplete = "";
        InfoadDown.dplink = null;
        new FileDownLoadUtils(app).downloadFile(app, "http://static.example/ad/offer.apk", "{}", FileDownLoadUtils.DOWNLOAD_BY_MANAGER);   // id 0
        android.content.pm.PackageInfo apk = new android.content.pm.PackageInfo();
        apk.packageName = "com.example.offer";
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(ContantData.PATH + "/offer.apk", apk);   // what the fetched file holds
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        ShadowLooper.idleMainLooper();
        assertEquals(FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", new File(ContantData.PATH + "/offer.apk")),
                shadowOf(app).getNextStartedActivity().getData());   // installed
        new DataInstallReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.offer")));
        JiekuAdTest.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void installOfAnotherAppOpensNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName main = launchableOffer(app);
        InfoadDown.isinfo = "info";
        InfoadDown.is_info3 = true;
        InfoadDown.installcomplete = "";
        InfoadDown.file = ContantData.PATH + "/offer.apk";
        InfoadDown.apkPackage = "com.example.offer";   // as its finished download recorded
        android.content.pm.PackageInfo apk = new android.content.pm.PackageInfo();
        apk.packageName = "com.example.offer";
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(InfoadDown.file, apk);
        new DataInstallReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
        for (int i = 0; i < 40 && shadowOf(app).peekNextStartedActivity() == null; i++) Thread.sleep(25);
        assertNull(shadowOf(app).getNextStartedActivity());
        new DataInstallReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.offer")));
        JiekuAdTest.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
    }
}
