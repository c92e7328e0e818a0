package com.evvalio.unlock.boss.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.model.highPrice.HighPriceOperator;
import com.evvalio.unlock.boss.obj.User;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.client.model.highPrice.entity.HighPriceTaskData;
import com.evvalio.unlock.boss.client.model.highPrice.entity.HighPriceTaskPicture;
import com.evvalio.unlock.boss.client.obj.TaskLog;
import com.evvalio.unlock.boss.client.ui.activities.HighPriceFailureCheckActivity;
import com.evvalio.unlock.boss.client.ui.activities.QhbActivity;
import com.obvelia.common.utils.GsonUtils;
import com.evvalio.unlock.boss.client.ui.activities.SplashActivity;
import com.evvalio.unlock.boss.client.ui.views.ItemEditHighPriceTask;
import com.galrozo.update.version.ForcedUpdateTest;
import com.obvelia.common.model.download.DownloadTest;
import com.umeng.onlineconfig.OnlineConfigAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.server.LocalServers;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Screens of the client as their callers start them: the splash, the red-envelope amount and the
 * high-price screenshots and submission rules.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensJobsTest {

    /** Every host the screens call is answered on this machine. */
    @Before
    public void localServers() {
        LocalServers.start();
    }

    @Test
    public void splashClosesItselfWhenNoAdReportsBack() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertFalse(splash.isFinishing());
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
    }

    /**
     * The splash's own ad for an app: a tap downloads the app (over HTTP, the system's download service being
     * switched off) and hands its package to the installer.
     */
    @Test
    public void splashOwnAppAdHandsItsDownloadToTheInstaller() throws Exception {
        DownloadTest.useTheStorageOfTheAppsFolders();
        String apkUrl = "http://static.example/ads/own-app.apk";
        ForcedUpdateTest.useConfigWith("open_dispose=[{\"adList\":[{\"ad_name\":\"bosslocker\",\"ad_id\":\"own-app\",\"type\":\"full\",\"rate\":100}],\"show\":\"true\"}]\n"
                + "tp_open_dispose={\"data\":[{\"adID\":\"own-app\",\"picture\":\"http://static.example/ads/own-app.png\",\"opentype\":\"download\",\"url\":\"" + apkUrl + "\",\"title\":\"本地应用\"}]}");
        try {
            Application app = RuntimeEnvironment.getApplication();
            PackageInfo downloads = new PackageInfo();
            downloads.packageName = "com.android.providers.downloads";
            downloads.applicationInfo = new ApplicationInfo();
            downloads.applicationInfo.packageName = downloads.packageName;
            shadowOf(app.getPackageManager()).installPackage(downloads);
            app.getPackageManager().setApplicationEnabledSetting(downloads.packageName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, 0);
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            ViewGroup ads = (ViewGroup) splash.findViewById(R.id.ad_container);
            ads.getChildAt(ads.getChildCount() - 1).performClick();
            byte[] apk;
            try (InputStream in = new URL(apkUrl).openStream()) {
                apk = in.readAllBytes();
            }
            DownloadTest.assertInstallerGets(apk);
        } finally {
            System.clearProperty(OnlineConfigAgent.SETTINGS_PROPERTY);
        }
    }

    @Test
    public void redEnvelopeShowsItsAmountAndClosesOnTap() {
        Intent intent = new Intent().putExtra("money", 30f);
        Activity qhb = Robolectric.buildActivity(QhbActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, qhb.findViewById(R.id.num_two_0).getVisibility());
        assertEquals(View.VISIBLE, qhb.findViewById(R.id.num_three_3).getVisibility());
        assertEquals(View.GONE, qhb.findViewById(R.id.num_three_1).getVisibility());
        qhb.findViewById(R.id.qhb_dialog_money_bg).performClick();
        assertTrue(qhb.isFinishing());
    }

    @Test
    public void submittedScreenshotsAreUnpackedForTheForm() throws Exception {
        File zip = File.createTempFile("pics", ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("0.png"));
            out.write(new byte[]{1, 2, 3});
            out.closeEntry();
        }
        final List<Message> got = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(Message.obtain(msg));
            }
        };
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HighPriceOperator.getInstance().doDownloadZip(activity, handler, zip.toURI().toString(), "pics.zip");
        for (int i = 0; i < 600 && got.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(0, got.get(0).what);
        assertTrue(new File(got.get(0).obj.toString(), "0.png").isFile());
    }

    @Test
    public void submissionNeedsEveryFieldAndScreenshotThenCompletesOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Object> result = new ArrayList<>();
        HighPriceOperator.Callback callback = new HighPriceOperator.Callback() {
            @Override
            public void onComplete(int code, String reason) {
                result.add(code);
                result.add(reason);
            }
        };
        ItemEditHighPriceTask item = new ItemEditHighPriceTask(activity);
        item.setLable("手机号");
        item.setValue("");
        HighPriceOperator.getInstance().commit(activity, new HighPriceTaskData(), Collections.singletonList(item),
                new ArrayList<HighPriceTaskPicture>(), callback);
        assertEquals(-5, result.get(0));
        assertEquals("请填写手机号", result.get(1));
        result.clear();
        item.setValue("13800000000");
        HighPriceOperator.getInstance().commit(activity, new HighPriceTaskData(), Collections.singletonList(item),
                Collections.singletonList(new HighPriceTaskPicture("截图1")), callback);
        assertEquals(-5, result.get(0));
        assertEquals("请上传截图1", result.get(1));

        // Complete: the local backend takes the upload once per task.
        final List<Object> user = new ArrayList<>();
        UserLogic.getInstance(activity).handyRegister(new UserLogic.Callback() {
            @Override
            public void onSuccess(User u) {
                user.add(u);
            }

            @Override
            public void onFailure(String error) {
                user.add(error);
            }
        });
        waitFor(user);
        HighPriceTaskData task = new HighPriceTaskData();
        task.setTaskID("t-highprice");// the catalogue's high-price group and task
        task.setName("本地银行开户");
        for (int expected : new int[]{0, -3}) {
            result.clear();
            HighPriceOperator.getInstance().commit(activity, task, Collections.singletonList(item),
                    new ArrayList<HighPriceTaskPicture>(), callback);
            waitFor(result);
            assertEquals(expected, result.get(0));
        }
    }

    private static void waitFor(List<Object> filled) {
        for (int i = 0; i < 600 && filled.isEmpty(); i++) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void rejectedTaskShowsItsScreenshotsEvenWithFewerSamples() throws Exception {
        File zip = File.createTempFile("shots", ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : new String[]{"0.png", "1.png"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(new byte[]{1});
                out.closeEntry();
            }
        }
        String json = "{\"dataName\":\"高价任务\",\"uploadDate\":\"2026-12-10 10:00:00\",\"state\":\"VERIFY_FAIL\","
                + "\"picSamples\":[\"http://static.example/sample0.png\"],"
                + "\"data\":{\"message\":\"截图不清晰\",\"zip\":\"" + zip.toURI() + "\"}}";
        TaskLog taskLog = GsonUtils.loadAs(json, TaskLog.class);
        Intent intent = new Intent().putExtra("taskLog", taskLog).putExtra("type", "VERIFY_FAIL");
        Activity check = Robolectric.buildActivity(HighPriceFailureCheckActivity.class, intent).setup().get();
        final android.widget.LinearLayout photos = (android.widget.LinearLayout) check.findViewById(R.id.input_from);
        for (int i = 0; i < 600 && photos.getChildCount() < 2; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, photos.getChildCount());
        assertEquals("截图不清晰", ((android.widget.TextView) check.findViewById(R.id.hp_audit_message)).getText().toString());
    }
}
