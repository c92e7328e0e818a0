package com.evvalio.unlock.boss.client.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.callevel.sdk.locker.account.client.UmengPushBaseApplication;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.dialog.HomeAdDialog;
import com.evvalio.unlock.boss.client.dialog.NoviceBonusDialog;
import com.evvalio.unlock.boss.client.dialog.showExitDialog;
import com.evvalio.unlock.boss.client.ui.activities.signTask.SignTaskActivity;
import com.evvalio.unlock.boss.client.ui.fragment.MainTabsTest;
import com.evvalio.unlock.boss.controller.xiaotian.task.TaskScheduling;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.galrozo.update.version.ForcedUpdateTest;
import com.obvelia.tt.task.interfaces.CallBack;
import com.umeng.message.entity.UMessage;
import com.umeng.onlineconfig.OnlineConfigAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * What the launcher joins on start: the exit dialog on back, the push notices and the unlock reward after sign-up,
 * the sign-in reminder once the day's sign task is fetched, and the dialog OpenClientLogic picks once the user is known.
 */
@RunWith(RobolectricTestRunner.class)
public class MainStartJobsTest {

    /** The launcher after the guide, once it has signed the device up. */
    public static BossMainActivity start() {
        BossApplication.getProcessDataSPOperator().putValue("db_bosslocker_fir_install_flag", true);
        BossMainActivity activity = Robolectric.buildActivity(BossMainActivity.class).setup().get();
        MainTabsTest.settle(() -> UserLogic.getInstance(activity).isHandyRegister());
        return activity;
    }

    /** The Button under view showing text, or null. */
    public static Button button(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) return (Button) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = button(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void backShowsTheExitDialogWhoseButtonsOpenTheAdAndExit() {
        BossMainActivity activity = start();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "残忍退出").performClick();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof showExitDialog && exit.isShowing());
        exit.findViewById(R.id.dialog_button_three).performClick();   // 去看看
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(exit.isShowing());

        activity.onBackPressed();
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "残忍退出").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_one).performClick();   // 退出
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signUpShowsTheServersPushNoticeAndPassesOnCustomPushMessages() {
        start();
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        MainTabsTest.settle(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        assertEquals("新消息", shadowOf(notifications).getAllNotifications().get(0).tickerText.toString());

        UMessage message = new UMessage();
        message.custom = "{\"type\":\"notice\"}";
        UmengPushBaseApplication.uMesgHandler.dealWithCustomMessage(app, message);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(message.custom, sent.get(sent.size() - 1).getStringExtra("custom"));
    }

    @Test
    public void theFirstUnlockAfterStartPays() {
        BossMainActivity activity = start();
        TaskScheduling scheduling = TaskScheduling.getInstance(activity);
        MainTabsTest.settle(() -> scheduling.getLockTask() != null);
        final int before = AvailLogic.getInstance().getIntNewAvail();
        final List<String> results = new ArrayList<>();
        scheduling.commitLockTask(new CallBack() {
            public void onSuccess(String result) {
                results.add("paid");
            }

            public void onFailure(String error) {
                results.add(error);
            }
        });
        MainTabsTest.settle(() -> !results.isEmpty());
        assertEquals("[paid]", results.toString());
        assertTrue(AvailLogic.getInstance().getIntNewAvail() > before);
    }

    @Test
    public void anUnsignedDayRemindsToSignAfterNoon() {
        TimeZone zone = TimeZone.getDefault();
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 14 - utcHour)));   // 14:xx on this device
        try {
            start();
            Robolectric.buildActivity(SignTaskActivity.class).setup();
            NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            MainTabsTest.settle(() -> shadowOf(notifications).getNotification(1000) != null);
            assertEquals("签到提醒", shadowOf(notifications).getNotification(1000).extras.getString("android.title"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /**
     * Without a master: the novice bonus (its invite code's red packet); the next open: the remote config's first ad
     * dialog (start() passes no guide, which keeps the install time UserLogic.isNewUser reads: installed before today).
     */
    @Test
    public void theStartShowsTheNoviceBonusThenTheRemoteConfigsAdDialog() throws Exception {
        UserLogic.getInstance(RuntimeEnvironment.getApplication()).clearAllUserData();   // a new user, not an earlier test's
        start();
        MasterTest.await(() -> ShadowDialog.getLatestDialog() instanceof NoviceBonusDialog);
        assertTrue(ShadowDialog.getLatestDialog() instanceof NoviceBonusDialog && ShadowDialog.getLatestDialog().isShowing());
        BossMainActivity again = start();
        MasterTest.await(() -> ShadowDialog.getLatestDialog() instanceof HomeAdDialog);
        while (shadowOf(again).getNextStartedActivity() != null) ;
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_image).performClick();   // 签到有奖's picture
        assertEquals("http://static.example/ads/sign.html", shadowOf(again).getNextStartedActivity().getStringExtra(NoticeWebActivity.LINKURL));
    }

    /** Ads without a click text (the remote config's first, 积分商城's) are left out; the remote config's others still show. */
    @Test
    public void adsWithoutAClickTextAreLeftOutAndTheOthersShow() throws Exception {
        ForcedUpdateTest.useConfigWith("ad_dialog_config=[{\"title\":\"看视频\",\"content\":\"看视频领红包\",\"link\":\"http://static.example/ads/video.html\",\"image\":\"http://static.example/ads/dialog-1.png\",\"showCount\":2},"
                + "{\"title\":\"签到有奖\",\"content\":\"每天签到领红包\",\"link\":\"http://static.example/ads/sign.html\",\"click\":\"去签到\",\"image\":\"http://static.example/ads/dialog-1.png\",\"bg\":\"http://static.example/ads/dialog-bg.png\",\"showCount\":2}]"
                + "\nad_duiba_config=[{\"redirect\":\"http://www.duiba.com.cn/mobile/detail?itemId=53\",\"ad_dialog_config\":{\"title\":\"积分商城\",\"content\":\"话费、流量随心换\",\"image\":\"http://static.example/ads/duiba.png\",\"showCount\":1}}]");
        try {
            UserLogic.getInstance(RuntimeEnvironment.getApplication()).clearAllUserData();
            start();
            MasterTest.await(() -> ShadowDialog.getLatestDialog() instanceof NoviceBonusDialog);
            BossMainActivity again = start();
            MasterTest.await(() -> ShadowDialog.getLatestDialog() instanceof HomeAdDialog);
            while (shadowOf(again).getNextStartedActivity() != null) ;
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_image).performClick();
            assertEquals("http://static.example/ads/sign.html", shadowOf(again).getNextStartedActivity().getStringExtra(NoticeWebActivity.LINKURL));
            start();   // 积分商城's turn: no dialog
            MasterTest.await(() -> BossApplication.getProcessDataSPOperator().getValueByKey("adDialogCongigIndicator", -1) == 0);
            assertEquals(0, (int) BossApplication.getProcessDataSPOperator().getValueByKey("adDialogCongigIndicator", -1));
        } finally {
            System.clearProperty(OnlineConfigAgent.SETTINGS_PROPERTY);
        }
    }
}
