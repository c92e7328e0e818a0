package com.valderen.sdk.base.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.valderen.sdk.admain.IntegraWallDetailActivity;
import com.valderen.sdk.admain.IntegralWallActivity;
import com.valderen.sdk.api.ValdeRenSdk;
import com.valderen.sdk.api.OnValdeRenDownloadListener;
import com.valderen.sdk.api.OnValdeRenRequestAdListener;
import com.valderen.sdk.api.OnValdeRenTaskCountListener;
import com.valderen.sdk.api.error.ValdeRenSdkError;
import com.valderen.sdk.api.ValdeRenData;
import com.valderen.sdk.api.ValdeRenView;
import com.valderen.sdk.config.SdkConfig;
import com.valderen.sdk.config.DownloadPaths;
import com.obvelia.common.model.download.DownloadTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.server.LocalServers;
import stubs.server.ValderenServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ValdeRenWallTest {

    @Before
    public void setUp() throws Exception {
        // each test has its own folders: drop an earlier test's FileProvider roots (a static cache) and download folder
        DownloadTest.forgetFileProviderRoots();
        java.io.File downloads = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS);
        // as on a device, the public folders lie in external storage (Robolectric keeps them in another folder)
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(downloads.getParentFile().toPath());
        DownloadPaths.downloadDir = new java.io.File(downloads, "valderen").getPath();
    }

    /** The point wall opens with the app's id and user in the wall page's address. */
    @Test
    public void pointWallOpensTheWallPage() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ValdeRenSdk.setUserId(activity, "u1");
        ValdeRenView.requestPointWall(activity, "app1", "secret", false);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(IntegralWallActivity.class.getName(), started.getComponent().getClassName());
        IntegralWallActivity wall = Robolectric.buildActivity(IntegralWallActivity.class, started).setup().get();
        assertEquals("http://api.valderen.example/wall?appid=app1&userid=u1", shadowOf(wall.webView).getLastLoadedUrl());
    }

    /** Without id and secret the wall is refused with the key error. */
    @Test
    public void pointWallNeedsKeys() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ValdeRenView.requestPointWall(activity, "", "", false);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("-1 "));
    }

    /** Task detail opens only for task JSON; the page's success link closes it with the success result. */
    @Test
    public void taskDetailOpensForTaskJsonOnly() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        assertFalse(ValdeRenView.enterNormalDetailUIForResult(activity, "7", "7", 10));
        assertTrue(ValdeRenView.enterDeepDetailUIForResult(activity, "7", "{\"AdsId\":7,\"PackName\":\"a.b\"}", 10));
        Intent started = shadowOf(activity).getNextStartedActivity();
        IntegraWallDetailActivity detail = Robolectric.buildActivity(IntegraWallDetailActivity.class, started).setup().get();
        assertTrue(shadowOf(detail.webView).getLastLoadedUrl().endsWith("&taskid=7&type=2"));
        shadowOf(detail.webView).getWebViewClient().shouldOverrideUrlLoading(detail.webView, "valderen://success");
        assertEquals(ValdeRenView.KUAIYOU_DETAIL_TASK_SUCCESS, shadowOf(detail).getResultCode());
    }

    private String listResult(Activity activity) throws InterruptedException {
        final String[] got = {null};
        ValdeRenData.getInstance().requestNormalAdList(activity, new OnValdeRenRequestAdListener() {
            @Override
            public void onSuccess(String json) {
                got[0] = json;
            }

            @Override
            public void onFaild(int code, String msg) {
                got[0] = "failed " + code;
            }
        });
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        if (asked != null && asked.isShowing()) asked.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 600 && got[0] == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        return got[0];
    }

    /** The normal task list, once the user allowed the app-list scan. */
    @Test
    public void normalTaskListAfterTheRadarReport() throws Exception {
        LocalServers.start();
        Activity activity = Robolectric.setupActivity(Activity.class);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SdkConfig.getInstance().setAppIdAndSecret(activity, "valderen-local-app", ValderenServer.SECRET);
        String list = listResult(activity);
        assertTrue(list.contains("\"AdsId\":7"));
        // the listed task starts with its app as installed: past the channel check, the app is opened
        android.content.pm.PackageInfo installed = new android.content.pm.PackageInfo();
        installed.packageName = "com.example.localweather";
        installed.applicationInfo = new android.content.pm.ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        shadowOf(activity.getPackageManager()).installPackage(installed);
        android.content.pm.ResolveInfo launcher = new android.content.pm.ResolveInfo();
        launcher.activityInfo = new android.content.pm.ActivityInfo();
        launcher.activityInfo.packageName = installed.packageName;
        launcher.activityInfo.name = installed.packageName + ".Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new android.content.Intent(android.content.Intent.ACTION_MAIN)
                .addCategory(android.content.Intent.CATEGORY_LAUNCHER).setPackage(installed.packageName), launcher);
        ValdeRenData.getInstance().openAppStartTask(activity, "7", new org.json.JSONObject(list).getJSONArray("ads").getJSONObject(0)
                .get("apiid").toString(), false, null);
        assertEquals(installed.packageName, shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }

    /** Starting a task checks it first: a task not offered today, or whose app is not installed, fails with its error. */
    @Test
    public void openAppTaskNeedsATodayTaskAndItsApp() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final List<Integer> codes = new ArrayList<>();
        OnValdeRenTaskCountListener listener = new OnValdeRenTaskCountListener() {
            public void onComplete(String appName, String pkg) { }
            public void onLegalCounting(String appName, String pkg, int current) { }
            public void onFailure(String taskid, int code, String msg) { codes.add(code); }
        };
        ValdeRenData.getInstance().openAppStartTask(activity, "7", "{\"AdsId\":7,\"PackName\":\"com.example.t\",\"Status\":\"DONE\"}", false, listener);
        ValdeRenData.getInstance().openAppStartTask(activity, "7", "{\"AdsId\":7,\"PackName\":\"com.example.t\",\"Status\":\"TODAY\"}", false, listener);
        assertEquals(java.util.Arrays.asList(ValdeRenSdkError.TASK_ERROR_NOT_TODAY.getCode(), ValdeRenSdkError.OPEN_ERROR_APP_NOT_INSTALL.getCode()), codes);
    }

    /** Starting a task again while it counts leaves one observer: each tick reaches the listener once. */
    @Test
    public void restartedTaskCountsOnce() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        android.content.pm.PackageInfo installed = new android.content.pm.PackageInfo();
        installed.packageName = "com.example.t";
        shadowOf(activity.getPackageManager()).installPackage(installed);
        final List<Integer> ticks = new ArrayList<>();
        OnValdeRenTaskCountListener listener = new OnValdeRenTaskCountListener() {
            public void onComplete(String appName, String pkg) { }
            public void onLegalCounting(String appName, String pkg, int current) { ticks.add(current); }
            public void onFailure(String taskid, int code, String msg) { }
        };
        String task = "{\"AdsId\":7,\"Title\":\"T\",\"PackName\":\"com.example.t\",\"Status\":\"TODAY\"}";
        ValdeRenData.getInstance().openAppStartTask(activity, "7", task, false, listener);
        ValdeRenData.getInstance().openAppStartTask(activity, "7", task, false, listener);
        ShadowLooper.idleMainLooper();// the first tick of the new count
        assertEquals(1, ticks.size());
        ValdeRenData.getInstance().quit();
    }

    /** The task float view leaves the window on dismiss (a second dismiss does nothing) and comes back on the next show. */
    @Test
    public void floatViewShowsAgainAfterADismiss() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        org.robolectric.shadows.ShadowWindowManagerImpl windows = org.robolectric.shadow.api.Shadow.extract(
                activity.getApplicationContext().getSystemService(android.content.Context.WINDOW_SERVICE));
        int before = windows.getViews().size();
        com.valderen.sdk.floatview.FloatView floatView = new com.valderen.sdk.floatview.FloatView(activity);
        floatView.show(activity);
        floatView.dismiss();
        floatView.dismiss();
        floatView.show(activity);
        assertEquals(before + 1, windows.getViews().size());
    }

    /** A task's app downloads, and downloads again when asked again (the finished download is let go), then goes to the installer. */
    @Test
    public void taskAppDownloadsAgain() throws Exception {
        LocalServers.start();
        Activity activity = Robolectric.setupActivity(Activity.class);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SdkConfig.getInstance().setAppIdAndSecret(activity, "valderen-local-app", ValderenServer.SECRET);
        String task = com.google.gson.JsonParser.parseString(listResult(activity)).getAsJsonObject().getAsJsonArray("ads").get(0).getAsJsonObject().get("apiid").toString();
        final List<String> done = new ArrayList<>();
        OnValdeRenDownloadListener listener = new OnValdeRenDownloadListener() {
            public void dSuccess(String name) { done.add(name); }
            public void dLoading(String name, int progress) { }
            public void dFail(String name, int code, String msg) { done.add("failed " + code); }
        };
        ValdeRenData.getInstance().downloadApp(activity, "7", task, listener);
        for (int i = 0; i < 600 && done.size() < 1; i++, Thread.sleep(25)) ShadowLooper.idleMainLooper();
        ValdeRenData.getInstance().downloadApp(activity, "7", task, listener);
        for (int i = 0; i < 600 && done.size() < 2; i++, Thread.sleep(25)) ShadowLooper.idleMainLooper();
        assertEquals("[本地天气, 本地天气]", done.toString());
        // the downloaded app goes to the installer as a content:// URI it may read (a file:// one is refused from Android 7)
        assertTrue(ValdeRenData.getInstance().installAppForResult(activity, "7", task, 10));
        DownloadTest.assertInstallerReads(shadowOf(activity).getNextStartedActivityForResult().intent,
                java.nio.file.Files.readAllBytes(new java.io.File(DownloadPaths.getApkPath("com.example.localweather.apk")).toPath()));
        for (java.io.File apk : new java.io.File(DownloadPaths.downloadDir).listFiles()) apk.delete();   // no app left for the next radar scan
    }
}
