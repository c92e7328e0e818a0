package com.evvalio.unlock.boss.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;

import com.evvalio.unlock.boss.Constants;
import com.evvalio.unlock.boss.client.EarnLoopTest;
import com.evvalio.unlock.boss.client.utils.log.LockAdLogUtils;
import com.evvalio.unlock.boss.lock.ui.activities.BossLockerMainActivity;
import com.evvalio.unlock.boss.logic.RealTimeUserLogic;
import com.evvalio.unlock.boss.obj.BossLogInfo;
import com.evvalio.unlock.boss.obj.RealTimeUser;
import com.obvelia.common.application.CommonWithProcessDataApp;
import com.obvelia.common.utils.FileUtils;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.Md5Utils;
import com.obvelia.common.utils.TimeUtils;
import com.umeng.onlineconfig.OnlineConfigAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import stubs.server.LocalServers;

/**
 * BossService hands a new real-time user to every client registered over its binder interface;
 * ToDoService, once started, records the opening in the day's log, on screen-off notes the day (its
 * daily housekeeping key) and uploads the lock screen's log, and caches the share pictures with their QR code.
 */
@RunWith(RobolectricTestRunner.class)
public class BossServiceTest {

    @Test
    public void pushesTheRealTimeUserToRegisteredClients() throws Exception {
        ServiceController<BossService> controller = Robolectric.buildService(BossService.class).create();
        IBinder binder = controller.get().onBind(new Intent(BossService.ACTION_BOSS_SERVICE));
        final List<String> received = new ArrayList<>();
        IBossAidlInterface.Stub.asInterface(binder).registerClient("test", new IAidlCallback.Stub() {
            @Override
            public void onChange(int type, String newData) {
                received.add(type + ":" + newData);
            }
        });

        RealTimeUser user = new RealTimeUser();
        user.setRank(3);
        user.setCoinsAvail(1500);
        BossService.notifyRealTimeUser(RuntimeEnvironment.getApplication(), user);
        Intent update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RealTimeUserLogic.UPDATE_TO_BOSS_SERVICE, update.getAction());
        controller.withIntent(update).startCommand(0, 1);

        String last = received.get(received.size() - 1);
        assertTrue(last.startsWith("1:"));
        assertTrue(last.contains("\"coinsAvail\":1500"));
    }

    @Test
    public void toDoServiceRecordsTheOpeningAndOnScreenOffTheDayAndUploadsTheLockScreensLog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(BossLockerMainActivity.class).setup();
        final File lockLog = new File(Constants.FILE_BOSSLOCK_LOG, "lock_ad_log.txt");
        assertTrue(lockLog.isFile());
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("192.168.1.9"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);

        ToDoService.startToDoService(app);
        ServiceController<ToDoService> service = Robolectric.buildService(ToDoService.class, shadowOf(app).getNextStartedService()).create();
        String today = TimeUtils.getDateForCurrent();
        assertTrue(new File(Constants.FILE_BOSSLOCK_LOG + "/" + today, today + ".txt").isFile());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(today, CommonWithProcessDataApp.getProcessDataDBOperator().getValueByKey("boss_client_monitor_date_changed", ""));
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!"commit_bosslocklog".equals(started.getAction()));
        service.withIntent(started).startCommand(0, 2);
        for (long end = System.currentTimeMillis() + 15000; lockLog.exists() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
        }
        assertFalse(lockLog.exists());
    }

    @Test
    public void lockScreensLogKeepsTheEntriesWrittenWhileItsUploadIsUnderway() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final File lockLog = new File(Constants.FILE_BOSSLOCK_LOG, "lock_ad_log.txt");
        lockLog.delete();
        BossLogInfo sent = new BossLogInfo();
        sent.setName("sent");
        LockAdLogUtils.getInstance(app).writeToLocalLogFile(sent);
        LockAdLogUtils.getInstance(app).commitLogToServer();
        BossLogInfo later = new BossLogInfo();
        later.setName("later");
        LockAdLogUtils.getInstance(app).writeToLocalLogFile(later);
        final String written = FileUtils.getStringFromTxt(lockLog.getPath());
        EarnLoopTest.until(() -> !written.equals(FileUtils.getStringFromTxt(lockLog.getPath())));
        assertEquals(GsonUtils.toJson(later), FileUtils.getStringFromTxt(lockLog.getPath()));
    }

    @Test
    public void toDoServiceCachesTheShareImageWithItsQrCode() throws Exception {
        LocalServers.start();
        File settings = File.createTempFile("online-config", ".properties");
        try (Writer out = new OutputStreamWriter(new FileOutputStream(settings), "UTF-8")) {
            out.write("share_pupil=[{\"image\":\"static.example/share1.png\",\"icon\":\"static.example/icon1.png\","
                    + "\"url\":\"http://share-site.example/s\",\"content\":\"c\"}]\n");
        }
        System.setProperty(OnlineConfigAgent.SETTINGS_PROPERTY, settings.getPath());
        try {
            Robolectric.buildService(ToDoService.class).create();
            File cached = new File(Constants.FILE_BOSSLOCK_SHARE + Md5Utils.getMD5String("static.example/share1.png"));
            for (long end = System.currentTimeMillis() + 15000; !cached.isFile() && System.currentTimeMillis() < end; Thread.sleep(20)) {
                ShadowLooper.idleMainLooper();
            }
            // Saved with the QR code drawn in and scaled to the share width.
            assertEquals(720, BitmapFactory.decodeFile(cached.getPath()).getWidth());
        } finally {
            System.clearProperty(OnlineConfigAgent.SETTINGS_PROPERTY);
        }
    }
}
