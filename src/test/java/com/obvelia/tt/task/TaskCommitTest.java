package com.obvelia.tt.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evvalio.unlock.boss.client.EarnLoopTest;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.google.gson.Gson;
import com.obvelia.tt.task.Interaction.TTTaskLogic;
import com.obvelia.tt.task.Interaction.TaskLogic;
import com.obvelia.tt.task.interfaces.CallBack;
import com.obvelia.tt.task.obj.Broadcast;
import com.obvelia.tt.task.obj.TTTask;
import com.obvelia.tt.task.obj.Task;
import com.obvelia.tt.task.ui.TTTaskUILogic;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.server.LocalServers;

/** The task list's parsing into the task store, and the commit API's answer codes against the local backend. */
@RunWith(RobolectricTestRunner.class)
public class TaskCommitTest {

    private static void await(List<?> results) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void listTaskIsStoredWithItsMonitoredStepAndConfigs() throws Exception {
        JSONObject json = new JSONObject("{\"id\":\"c1\",\"name\":\"App\",\"pkg\":\"a.b\",\"price\":\"1500\",\"status\":1,"
                + "\"broadcast\":\"{\\\"inst\\\":{\\\"type\\\":\\\"inst\\\",\\\"price\\\":1500,\\\"hintTimeout\\\":\\\"30\\\"}}\","
                + "\"configs\":\"{\\\"filterBySim\\\":true}\"}");
        TTTaskScreenLogic.saveTaskDataFromMap(json);
        TTTask stored = TTTaskLogic.getInstance(RuntimeEnvironment.getApplication()).queryTTTask("c1");
        assertEquals(100, stored.getExtraSignGain().intValue());
        assertTrue(stored.isFilterBySim());
        Broadcast bc = new Gson().fromJson(stored.getCurrMonitorBc(), Broadcast.class);
        assertEquals("inst", bc.getType());
        assertEquals(1500, bc.getPrice().intValue());
    }

    private static List<String> sync(Application app) throws InterruptedException {
        final List<String> results = new ArrayList<>();
        SyncTTTaskOperator.getInstance(app).getTTTaskCpaList(new TTTaskUILogic.TaskCallBack() {
            public void onSuccess(Map<String, List<TTTask>> taskMaps, boolean hasGetTask) {
                results.add("success " + taskMaps + " " + hasGetTask);
            }

            public void onFail(String msg) {
                results.add("fail " + msg);
            }
        });
        await(results);
        ShadowLooper.idleMainLooper();
        return results;
    }

    /** A refused sync reports only the failure and stays due; a good one stores the task container the reward commit needs. */
    @Test
    public void syncReportsFailureOnceAndStoresTheContainerOnSuccess() throws Exception {
        LocalServers.start();
        Application app = RuntimeEnvironment.getApplication();
        SyncTTTaskOperator.getInstance(app).needToSynchronize(true);
        UserLogic.getInstance(app).saveUserInfoToSetting("1", "no-such-user", "no-token");
        assertEquals("[fail 106]", sync(app).toString());
        assertTrue(SyncTTTaskOperator.isNeedToSynchronize());

        EarnLoopTest.register();
        String synced = sync(app).get(0);// the catalogue's quick tasks, sorted into the screen's lists
        assertTrue(synced, synced.startsWith("success {") && synced.contains("daily=[com.obvelia.tt.task.obj.TTTask@"));
        assertEquals("016", TaskLogic.getInstance(app).queryXiaotianTask().getType());
    }

    /** 500 (a task the server no longer has) reaches the caller as the bare code and clears the local tasks. */
    @Test
    public void commitOfAnUnknownTaskClearsTheLocalTasks() throws Exception {
        LocalServers.start();
        Application app = RuntimeEnvironment.getApplication();
        EarnLoopTest.register();
        Task task = new Task();
        task.setId("t-gone");
        task.setType("004");
        TaskLogic.getInstance(app).saveTask(task);
        TTTask ttTask = new TTTask();
        ttTask.setId("c-gone");
        TTTaskLogic.getInstance(app).saveTTTask(ttTask);

        final List<String> results = new ArrayList<>();
        TTTaskOperator.getInstance(app).commitTask(UserLogic.getInstance(app).getUserId(), UserLogic.getInstance(app).getToken(),
                task, new CallBack() {
                    public void onSuccess(String result) {
                        results.add("success " + result);
                    }

                    public void onFailure(String error) {
                        results.add(error);
                    }
                });
        await(results);
        assertEquals("500", results.get(0));
        assertTrue(TaskLogic.getInstance(app).queryAllTask().isEmpty());
        assertTrue(TTTaskLogic.getInstance(app).queryAllTTTask().isEmpty());
    }
}
