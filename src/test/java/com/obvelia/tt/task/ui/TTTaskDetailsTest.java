package com.obvelia.tt.task.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.evvalio.unlock.boss.R;
import com.obvelia.tt.task.monitor.TaskMonitorService;
import com.obvelia.tt.task.obj.TTTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** Task detail: with the task's app installed the button opens it and hands the task to the monitor service. */
@RunWith(RobolectricTestRunner.class)
public class TTTaskDetailsTest {

    @Test
    public void installedAppIsOpenedAndMonitored() {
        Application app = RuntimeEnvironment.getApplication();
        String pkg = "com.example.app9";
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        packages.installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = pkg;
        launcher.activityInfo.name = pkg + ".Main";
        packages.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), launcher);

        TTTask task = new TTTask();
        task.setId("c9");
        task.setName("App9");
        task.setPkg(pkg);
        task.setCurrMonitorBc("{\"type\":\"inst\",\"price\":1000,\"hintTimeout\":\"60\"}");
        TTTaskDetailsActivity detail = Robolectric.buildActivity(TTTaskDetailsActivity.class,
                new Intent().putExtra("task", task).putExtra("type", "open")).setup().get();
        TextView button = (TextView) detail.findViewById(R.id.btn_download);
        assertEquals(detail.getString(R.string.lockmanger_open), button.getText().toString());
        button.performClick();
        Intent monitor = shadowOf(app).getNextStartedService();
        assertEquals(TaskMonitorService.class.getName(), monitor.getComponent().getClassName());
        assertEquals("c9", ((TTTask) monitor.getSerializableExtra("curr_monitor_tttask")).getId());
    }
}
