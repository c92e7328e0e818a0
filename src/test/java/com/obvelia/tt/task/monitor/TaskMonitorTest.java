package com.obvelia.tt.task.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.evvalio.unlock.boss.BossApplication;
import com.obvelia.tt.task.obj.TTTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The monitor of an "open the app" step: an app that is only installed, not running, does not count as opened. */
@RunWith(RobolectricTestRunner.class)
public class TaskMonitorTest {

    @Test
    public void installedButNotRunningAppIsNotCountedAsOpened() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String pkg = "com.example.app11";
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = pkg;
        launcher.activityInfo.name = pkg + ".Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);
        TTTask task = new TTTask();
        task.setId("c11");
        task.setName("App11");
        task.setPkg(pkg);
        task.setCurrMonitorBc("{\"type\":\"serial_open_1\",\"price\":500,\"hintTimeout\":\"60\"}");
        Intent start = new Intent(app, TaskMonitorService.class).putExtra(TaskMonitorService.KEY_CURR_MONITOR_TTTASK, task)
                .putExtra("isonly_open", true);
        ServiceController<TaskMonitorService> service = Robolectric.buildService(TaskMonitorService.class, start).create().startCommand(0, 1);
        long end = System.currentTimeMillis() + 15000;
        while (!"istop".equals(BossApplication.getProcessDataSPOperator().getValueByKey("show_ttdialog_task", ""))
                && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("istop", BossApplication.getProcessDataSPOperator().getValueByKey("show_ttdialog_task", ""));
        service.destroy();
    }

    private static ServiceController<TaskMonitorService> monitor(String pkg, int price) {
        TTTask task = new TTTask();
        task.setId("c12");
        task.setName("App12");
        task.setPkg(pkg);
        task.setCurrMonitorBc("{\"type\":\"serial_open_1\",\"price\":" + price + ",\"hintTimeout\":\"60\"}");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TaskMonitorService.class)
                .putExtra(TaskMonitorService.KEY_CURR_MONITOR_TTTASK, task).putExtra("isonly_open", true);
        return Robolectric.buildService(TaskMonitorService.class, start).create().startCommand(0, 1);
    }

    /** The start toast tells the step's price in yuan: 500 as 0.5元. */
    @Test
    public void startToastTellsAStepBelowOneYuan() {
        ServiceController<TaskMonitorService> service = monitor("com.example.app12", 500);
        assertEquals("体验2分钟即得0.5元", ShadowToast.getTextOfLatestToast());
        service.destroy();
    }

    /** After the ten minutes without the app opened, the service stops, so the next task's start is handled. */
    @Test
    public void monitorStopsAfterItsTenMinutes() {
        ServiceController<TaskMonitorService> service = monitor("com.example.app13", 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
    }
}
