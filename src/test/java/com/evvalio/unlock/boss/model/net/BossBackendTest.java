package com.evvalio.unlock.boss.model.net;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.evvalio.unlock.boss.logic.AvailLogic;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.obj.User;
import com.obvelia.tt.task.TTTaskOperator;
import com.obvelia.tt.task.interfaces.CallBack;
import com.obvelia.tt.task.obj.Task;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import stubs.server.LocalServers;

/** The app's own client (BossNetOperator, through the logic classes) against the local backend. */
@RunWith(RobolectricTestRunner.class)
public class BossBackendTest {

    private static String await(AtomicReference<String> result) throws InterruptedException {
        for (int i = 0; i < 1000 && result.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return result.get();
    }

    private static String commit(Application app, Task task) throws InterruptedException {
        AtomicReference<String> result = new AtomicReference<>();
        UserLogic users = UserLogic.getInstance(app);
        TTTaskOperator.getInstance(app).commitTask(users.getUserId(), users.getToken(), task, new CallBack() {
            public void onSuccess(String gain) {
                result.set("gain " + gain);
            }

            public void onFailure(String code) {
                result.set("failed " + code);
            }
        });
        return await(result);
    }

    private static String register(Application app) throws InterruptedException {
        AtomicReference<String> registered = new AtomicReference<>();
        UserLogic.getInstance(app).handyRegister(new UserLogic.Callback() {
            public void onSuccess(User user) {
                registered.set(user.getLoginName());
            }

            public void onFailure(String error) {
                registered.set("failed " + error);
            }
        });
        return await(registered);
    }

    private static Task task(String id, int repeated) {
        Task task = new Task();
        task.setId(id);
        task.setType("012");
        task.setRepeated(repeated);
        return task;
    }

    /** A user registers, commits a task up to its daily limit (506 after that), and sees the coins. */
    @Test
    public void registersCommitsAndSeesTheCoins() throws Exception {
        LocalServers.start();
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(register(app), UserLogic.getInstance(app).getTianHao());

        Task task = task("t-kankan", 3);
        for (int i = 0; i < 3; i++) {
            assertEquals("gain 30", commit(app, task));
        }
        assertEquals("failed 506", commit(app, task));
        assertEquals("0", task.getLeftChance());

        AtomicReference<String> income = new AtomicReference<>();
        AvailLogic.getInstance().getTaskIncomeFromNet(app, new AvailLogic.AvailCallBack() {
            public void onSuccess(int count) {
                income.set(String.valueOf(count));
            }

            public void onFail(String e) {
                income.set("failed " + e);
            }
        });
        assertEquals("90", await(income));
    }

    /** The hourly limit answers 507; a one-per-device task answers 602 to the device's next account, which then stops offering it. */
    @Test
    public void hourlyAndPerDeviceLimits() throws Exception {
        LocalServers.start();
        Application app = RuntimeEnvironment.getApplication();
        register(app);
        Task unlock = task("t-unlock", 30);
        for (int i = 0; i < 6; i++) {
            assertEquals("gain 10", commit(app, unlock));
        }
        assertEquals("failed 507", commit(app, unlock));
        assertEquals("gain 200", commit(app, task("t-firstshare", 1)));

        register(app);
        Task share = task("t-firstshare", 1);
        assertEquals("failed 602", commit(app, share));
        assertEquals("0", share.getLeftChance());
        assertEquals(1, (int) share.getAlreadyDoneTime());
    }
}
