package com.evvalio.unlock.boss.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.ui.activities.MasterTest;
import com.evvalio.unlock.boss.controller.phone.reg.PhoneRegScheduling;
import com.evvalio.unlock.boss.controller.tpad.share.TpShareScheduling;
import com.evvalio.unlock.boss.controller.xiaotian.task.TaskScheduling;
import com.evvalio.unlock.boss.obj.MasterInfo;
import com.evvalio.unlock.boss.obj.RealTimeUser;
import com.evvalio.unlock.boss.obj.User;
import com.evvalio.unlock.boss.services.CommitStatusService;
import com.obvelia.phone.register.utils.ResponseCallback;
import com.obvelia.tt.task.Interaction.TaskLogic;
import com.obvelia.tt.task.interfaces.CallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.LocalServers;

/**
 * Against the local backend: the anonymous sign-up, the cached account, binding a phone, the
 * real-time user, the post-login bootstrap, the unlock reward (which raises the coins) and the status
 * refresh handed to BossService; the unlock notice, and the recruit share.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    static void await(List<?> results) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    private static UserLogic.Callback into(final List<Object> results) {
        return new UserLogic.Callback() {
            @Override
            public void onSuccess(User user) {
                results.add(user);
            }

            @Override
            public void onFailure(String error) {
                results.add(error);
            }
        };
    }

    private static ResponseCallback phoneSteps(final List<String> results) {
        return new ResponseCallback() {
            @Override
            public void onSuccess(String jsonData) {
                results.add("ok");
            }

            @Override
            public void onFailure(String jsonData) {
                results.add("failed " + jsonData);
            }
        };
    }

    @Test
    public void registersThenEarnsTheUnlockReward() throws Exception {
        LocalServers.start();
        Application app = RuntimeEnvironment.getApplication();
        UserLogic userLogic = UserLogic.getInstance(app);
        List<Object> registered = new ArrayList<>();
        userLogic.handyRegister(into(registered));
        await(registered);
        User user = (User) registered.get(0);
        assertTrue(userLogic.isHandyRegister());
        assertEquals(user.getLoginName(), userLogic.getTianHao());

        // Saved within the last day: initUser answers from the local store.
        List<Object> cached = new ArrayList<>();
        userLogic.initUser(into(cached));
        assertEquals(user.getId(), ((User) cached.get(0)).getId());

        // Binding a phone: the SMS code, then the code with a password; the number is kept locally.
        PhoneRegScheduling phoneReg = new PhoneRegScheduling(Robolectric.buildActivity(Activity.class).setup().get());
        String mobile = "13800000017";
        List<String> steps = new ArrayList<>();
        phoneReg.request("register_phone_nums", mobile, null, "", "/account/verify/register", phoneSteps(steps));
        await(steps);
        steps.clear();
        phoneReg.request("commit_password_nums_for_bind", mobile, LocalServers.backend().smsCode(mobile), "secret",
                "/account/mobile/setup", phoneSteps(steps));
        await(steps);
        assertEquals(mobile, userLogic.getPhoneNums());

        final List<RealTimeUser> realtime = new ArrayList<>();
        RealTimeUserLogic.getInstance(app).getNetRealTimeUser(new RealTimeUserLogic.Callback() {
            @Override
            public void onSuccess(RealTimeUser user) {
                realtime.add(user);
            }

            @Override
            public void onFailure(String err) {
            }
        });
        await(realtime);
        assertNotNull(RealTimeUserLogic.getInstance(app).getLocalRealTimeUser());

        // The post-login bootstrap (wall order, novice status, real-time user, master info) reports once.
        final List<String> boot = new ArrayList<>();
        LoginSucLogic.getInstance(app).LoginSuccess(new LoginSucLogic.CallBack() {
            @Override
            public void onSuccess() {
                boot.add("ok");
            }

            @Override
            public void onFailed() {
                boot.add("failed");
            }
        });
        await(boot);
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals("[ok]", boot.toString());
        MasterInfo master = MasterInfoLogic.getInstance().getMasterInfoFromLocal();
        assertNotNull(master);
        assertFalse(MasterInfoLogic.getInstance().isVip(master));

        // the lock task the bootstrap synced from the backend (30 a day, 6 an hour)
        MasterTest.await(() -> TaskLogic.getInstance(app).queryLockTask() != null);
        AvailLogic.getInstance().updateNewAvail(100);
        BossApplication.getProcessDataSPOperator().putValue("commit_lock_task_count_of_hour", "0&");
        final List<String> commits = new ArrayList<>();
        TaskScheduling.getInstance(app).commitLockTask(new CallBack() {
            @Override
            public void onSuccess(String result) {
                commits.add(result);
            }

            @Override
            public void onFailure(String exception) {
                commits.add("failed " + exception);
            }
        });
        await(commits);
        assertEquals("10", commits.get(0));
        assertEquals(110, AvailLogic.getInstance().getIntNewAvail());
        assertEquals(1, unlockNotices());

        // The lock screen's status refresh: CommitStatusService fetches the user and hands it to BossService.
        Robolectric.buildService(CommitStatusService.class,
                new Intent(app, CommitStatusService.class).setAction("update_user_status")).create().startCommand(0, 1);
        Intent pushed = null;
        for (long end = System.currentTimeMillis() + 15000; pushed == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            Intent started = shadowOf(app).getNextStartedService();
            if (started != null && RealTimeUserLogic.UPDATE_TO_BOSS_SERVICE.equals(started.getAction())) {
                pushed = started;
            }
        }
        assertTrue(pushed.getStringExtra("data").contains("\"coinsAvail\""));
    }

    private static int unlockNotices() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        int count = 0;
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            count += "解锁给钱".equals(n.extras.getString(Notification.EXTRA_TITLE)) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void aRisingBalanceCountsIntoTodayButTheBackendsFigureDoesNot() {
        AvailLogic avail = AvailLogic.getInstance();
        avail.updateNewAvail(0);
        BossApplication.getProcessDataSPOperator().putValue("sp_key_avail_coin_today", 0);
        avail.updateNewAvailByRealTimeUser(5000);
        avail.updateNewAvail(5600);
        avail.updateNewAvail(5100);
        assertEquals(600, (int) BossApplication.getProcessDataSPOperator()
                .getValueByKey("sp_key_avail_coin_today", 0));
    }

    @Test
    public void theRecruitShareCarriesTheInviteLinkAndAShareText() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TpShareScheduling.getInstance(host).RecruitShare();
        Intent share = shadowOf(host).getNextStartedActivity();
        // The invite link: the prefix (stamped with the time) and the user's invite code.
        assertTrue(share.getStringExtra("linkUrl").endsWith("/lbsp/share?account=" + UserLogic.getInstance(host).getTianHao()));
        assertTrue(Arrays.asList(host.getResources().getStringArray(R.array.recruit_share_content))
                .contains(share.getStringExtra("shareContent")));
    }
}
