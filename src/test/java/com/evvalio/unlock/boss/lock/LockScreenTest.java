package com.evvalio.unlock.boss.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.EarnLoopTest;
import com.evvalio.unlock.boss.client.MineJobsTest;
import com.evvalio.unlock.boss.client.base.ShowWebBaseActivity;
import com.evvalio.unlock.boss.client.ui.activities.MainStartJobsTest;
import com.evvalio.unlock.boss.client.ui.activities.MasterTest;
import com.evvalio.unlock.boss.client.ui.fragment.MainTabsTest;
import com.evvalio.unlock.boss.client.ui.activities.signTask.LockerWebViewActivity;
import com.evvalio.unlock.boss.client.ui.views.imageIndicator.ScreenView;
import com.evvalio.unlock.boss.lock.broadcast.LockerReceiver;
import com.evvalio.unlock.boss.lock.services.BossLockerService;
import com.evvalio.unlock.boss.lock.ui.activities.BossLockerMainActivity;
import com.evvalio.unlock.boss.lock.ui.views.LockerBottomView;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.evvalio.unlock.boss.logic.LockerSettingLogic;
import com.evvalio.unlock.boss.logic.RealTimeUserLogic;
import com.evvalio.unlock.boss.obj.RealTimeUser;
import com.umeng.onlineconfig.OnlineConfigAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import stubs.server.LocalServers;

/** The lock trigger (receiver, service, screen-off and calls), the lock screen's sliders its rank-up popup and its middle ad. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    @Test
    public void bootStartsTheServiceAndScreenOffShowsTheLockScreen() {
        Application app = RuntimeEnvironment.getApplication();
        LockerSettingLogic.showLocker(true);
        new LockerReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(BossLockerService.class.getName(), service.getComponent().getClassName());
        assertEquals(BossLockerService.ACTION_START_LOCKER_SERVICE, service.getAction());

        Robolectric.buildService(BossLockerService.class, service).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals("com.obvelia.activity.LOCKER_ACTIVITY", lock.getAction());
        // The activity the manifest registers for that action is the lock screen.
        assertEquals(BossLockerMainActivity.class.getName(),
                app.getPackageManager().resolveActivity(lock, 0).activityInfo.name);

        LockerSettingLogic.showLocker(false);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aMissedCallLocksAnAnsweredOneDoesNot() {
        Application app = RuntimeEnvironment.getApplication();
        LockerSettingLogic.showLocker(true);
        BossLockerService service = Robolectric.buildService(BossLockerService.class).create().get();
        service.onPhoneStateChanged(TelephonyManager.CALL_STATE_RINGING, "");
        service.onPhoneStateChanged(TelephonyManager.CALL_STATE_OFFHOOK, "");
        service.onPhoneStateChanged(TelephonyManager.CALL_STATE_IDLE, "");
        assertNull(shadowOf(app).getNextStartedActivity());
        service.onPhoneStateChanged(TelephonyManager.CALL_STATE_RINGING, "");
        service.onPhoneStateChanged(TelephonyManager.CALL_STATE_IDLE, "");
        assertEquals("com.obvelia.activity.LOCKER_ACTIVITY", shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void aStoppedServiceNoLongerLocksOnAMissedCall() {
        Application app = RuntimeEnvironment.getApplication();
        LockerSettingLogic.showLocker(true);
        Robolectric.buildService(BossLockerService.class).create().destroy();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "");
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, "");
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private static void slide(SeekBar seekBar, int to) {
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(seekBar);
        seekBar.setProgress(to);
        listener.onStopTrackingTouch(seekBar);
        ShadowLooper.idleMainLooper();
    }

    /** The actions of the services the activity started, in order. */
    private static List<String> startedServices(Activity activity) {
        List<String> actions = new ArrayList<>();
        for (Intent i = shadowOf(activity).getNextStartedService(); i != null; i = shadowOf(activity).getNextStartedService()) {
            actions.add(i.getComponent().getShortClassName() + ":" + i.getAction());
        }
        return actions;
    }

    @Test
    public void rightSlideUnlocksAndCommitsTheLockTaskForRankOne() {
        BossLockerMainActivity activity = Robolectric.buildActivity(BossLockerMainActivity.class).setup().get();
        LockerBottomView bottom = (LockerBottomView) activity.findViewById(R.id.lockerView);
        RealTimeUser user = new RealTimeUser();
        user.setRank(1);
        bottom.setRealTimeUser(user);
        slide((SeekBar) activity.findViewById(R.id.seekBar_locker), 100);
        assertTrue(activity.isFinishing());
        assertTrue(startedServices(activity).contains(".services.CommitStatusService:commit_lock_task"));
    }

    @Test
    public void leftSlideOpensTheWallTaskAndUnlocks() {
        BossLockerMainActivity activity = Robolectric.buildActivity(BossLockerMainActivity.class).setup().get();
        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.seekBar_locker);
        slide(seekBar, 30);
        assertEquals(50, seekBar.getProgress());
        assertFalse(activity.isFinishing());
        slide(seekBar, 0);
        assertTrue(activity.isFinishing());
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(startedServices(activity).contains(".services.CommitStatusService:update_user_status"));
    }

    /** A new user's day of the catalogue's tasks (1.19 yuan) reaches its Lv2 (1 yuan): the Lv2 notice, then the lock screen's rank-up popup. */
    @Test
    public void theCataloguesTasksRaiseANewUserToLv2AndItsPopupUnlocksIntoTheRecruitPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EarnLoopTest.register();
        assertEquals(1, MasterTest.realtime(app).getRank());
        MineJobsTest.earn();
        assertEquals(2, MasterTest.realtime(app).getRank());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification lv2 = null;
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            if ("恭喜老板升到Lv2「小老板」, 收徒收入奖励提高到12%".equals(n.extras.getString(Notification.EXTRA_TEXT))) lv2 = n;
        }
        // the notice opens 我的等级: the first two grades reached, the third covered
        ListView grades = MineJobsTest.find(EarnLoopTest.start(shadowOf(lv2.contentIntent).getSavedIntent()).getWindow().getDecorView());
        assertNull(((ImageView) grades.getAdapter().getView(2, null, grades).findViewById(R.id.imageView_hint)).getDrawable());
        assertNotNull(((ImageView) grades.getAdapter().getView(3, null, grades).findViewById(R.id.imageView_hint)).getDrawable());

        BossLockerMainActivity activity = Robolectric.buildActivity(BossLockerMainActivity.class).setup().get();
        activity.onWindowFocusChanged(true);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("升官啦", ((TextView) popup.getContentView().findViewById(R.id.userupgrade_dialog_title)).getText().toString());
        popup.getContentView().findViewById(R.id.userupgrade_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertEquals(ShowWebBaseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(BossApplication.getProcessDataSPOperator().getValueByKey("need_show_update_rank_dialog", true));
    }

    @Test
    public void theMiddleShowsTheSignedUpUsersCoins() throws Exception {
        EarnLoopTest.register(); // a user of its own: the device may still hold an earlier test's user
        final RealTimeUser[] fetched = {null};
        RealTimeUserLogic.getInstance(MainStartJobsTest.start()).getNetRealTimeUser(new RealTimeUserLogic.Callback() {
            public void onSuccess(RealTimeUser user) {
                fetched[0] = user;
            }

            public void onFailure(String msg) {
            }
        });
        MainTabsTest.settle(() -> fetched[0] != null);
        BossLockerMainActivity activity = Robolectric.buildActivity(BossLockerMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        TextView coins = (TextView) activity.findViewById(R.id.txt_coin);
        assertEquals(AvailLogic.formatStringAvailThree(fetched[0].getCoinsAvail()), coins.getText().toString());
    }

    @Test
    public void theOwnAdInTheMiddleOpensItsPageAndUnlocks() throws Exception {
        LocalServers.start();
        File settings = File.createTempFile("online-config", ".properties");
        Properties config = new Properties();
        config.setProperty("lock_dispose", "[{\"show\":\"1\",\"adList\":[{\"ad_name\":\"bosslocker\",\"ad_id\":\"own-1\",\"rate\":100}]}]");
        config.setProperty("customAd", "[{\"adId\":\"own-1\",\"picture\":\"http://static.example/ad.png\",\"url\":\"http://static.example/ad.html\"}]");
        try (Writer out = new OutputStreamWriter(new FileOutputStream(settings), "UTF-8")) {
            config.store(out, null);
        }
        System.setProperty(OnlineConfigAgent.SETTINGS_PROPERTY, settings.getPath());
        try {
            BossLockerMainActivity activity = Robolectric.buildActivity(BossLockerMainActivity.class).setup().get();
            ScreenView card = (ScreenView) ((ViewGroup) activity.findViewById(R.id.screen_layout)).getChildAt(0);
            card.getIm_content().performClick();
            Intent web = shadowOf(activity).getNextStartedActivity();
            assertEquals(LockerWebViewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals("http://static.example/ad.html", web.getStringExtra("Url"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            assertTrue(activity.isFinishing());
        } finally {
            System.clearProperty(OnlineConfigAgent.SETTINGS_PROPERTY);
        }
    }
}
