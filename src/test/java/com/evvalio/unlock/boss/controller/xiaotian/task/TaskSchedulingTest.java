package com.evvalio.unlock.boss.controller.xiaotian.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.client.EarnLoopTest;
import com.evvalio.unlock.boss.client.ui.activities.MasterTest;
import com.obvelia.common.utils.TimeUtils;
import com.obvelia.tt.task.Interaction.TaskLogic;
import com.obvelia.tt.task.interfaces.CallBack;
import com.obvelia.tt.task.obj.Task;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The unlock reward's local limits: a day's repeats and the hour's commits are refused before any request. */
@RunWith(RobolectricTestRunner.class)
public class TaskSchedulingTest {

    private static List<String> commit() {
        final List<String> failures = new ArrayList<>();
        TaskScheduling.getInstance(RuntimeEnvironment.getApplication()).commitLockTask(new CallBack() {
            @Override
            public void onSuccess(String result) {
                failures.add("success " + result);
            }

            @Override
            public void onFailure(String exception) {
                failures.add(exception);
            }
        });
        return failures;
    }

    /** The lock task the refused commit synced from the backend (30 a day, 6 an hour), alreadyDone of them made today. */
    private static void saveLockTask(int alreadyDone) {
        Task task = TaskLogic.getInstance(RuntimeEnvironment.getApplication()).queryLockTask();
        task.setAlreadyDoneTime(alreadyDone);
        TaskLogic.getInstance(RuntimeEnvironment.getApplication()).saveTask(task);
    }

    @Test
    public void refusesWithoutTaskAndPastTheDailyAndHourlyLimits() throws Exception {
        EarnLoopTest.register();
        TaskLogic.getInstance(RuntimeEnvironment.getApplication()).delTask();
        assertEquals("锁屏任务为空", commit().get(0));
        MasterTest.await(() -> TaskLogic.getInstance(RuntimeEnvironment.getApplication()).queryLockTask() != null);

        saveLockTask(30);
        assertTrue(commit().get(0).startsWith("今天提交的次数已经用完"));

        saveLockTask(2);
        BossApplication.getProcessDataSPOperator().putValue("commit_lock_task_count_of_hour",
                "6&" + TimeUtils.getDateForCurrent("yyyy-MM-dd HH"));
        assertTrue(commit().get(0).startsWith("本小时提交的次数已经用完"));
    }

    @Test
    public void twoUnlocksInARowCountTwiceInTheHour() throws Exception {
        EarnLoopTest.register();
        TaskLogic.getInstance(RuntimeEnvironment.getApplication()).delTask();
        commit();
        MasterTest.await(() -> TaskLogic.getInstance(RuntimeEnvironment.getApplication()).queryLockTask() != null);
        saveLockTask(0);
        String hour = TimeUtils.getDateForCurrent("yyyy-MM-dd HH");
        BossApplication.getProcessDataSPOperator().putValue("commit_lock_task_count_of_hour", "0&" + hour);
        final List<String> first = commit();
        final List<String> second = commit();
        MasterTest.await(() -> !first.isEmpty() && !second.isEmpty());
        assertEquals("success", first.get(0).split(" ")[0]);
        assertEquals("success", second.get(0).split(" ")[0]);
        assertEquals("2&" + hour, BossApplication.getProcessDataSPOperator().getValueByKey("commit_lock_task_count_of_hour", ""));
    }
}
