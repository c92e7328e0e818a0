package com.evvalio.unlock.boss.model.net;

import static org.junit.Assert.assertEquals;

import android.app.Application;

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

/** The app's task commit (TTTaskOperator over BossNetOperator) against the local backend's limits. */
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

    /** A task committed past its daily limit (506) is marked used up on the client. */
    @Test
    public void aTaskPastItsDailyLimitIsUsedUp() throws Exception {
        LocalServers.start();
        Application app = RuntimeEnvironment.getApplication();
        register(app);
        Task task = task("t-kankan", 3);
        for (int i = 0; i < 3; i++) {
            assertEquals("gain 30", commit(app, task));
        }
        assertEquals("failed 506", commit(app, task));
        assertEquals("0", task.getLeftChance());
    }
}
