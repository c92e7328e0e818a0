package com.evvalio.unlock.boss.client.ttkaifazu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.EarnLoopTest;
import com.evvalio.unlock.boss.client.ttkaifazu.gaokai.MyTTTaskDetailsActivity;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.obvelia.common.model.download.DownloadTest;
import com.obvelia.tt.task.monitor.TaskMonitorService;
import com.obvelia.tt.task.obj.Broadcast;
import com.obvelia.tt.task.obj.TTTask;
import com.obvelia.tt.task.ui.TTTaskActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.List;

/** Quick tasks from the catalogue: listed, applied for, downloaded for the installer, and the played task's commit pays its price. */
@RunWith(RobolectricTestRunner.class)
public class QuickTaskDetailTest {

    @Test
    public void listedTaskIsAppliedForThenPaysItsPrice() throws Exception {
        DownloadTest.useTheStorageOfTheAppsFolders();
        EarnLoopTest.register();
        TTTaskActivity hub = Robolectric.buildActivity(TTTaskActivity.class).setup().get();
        final XRecyclerView rows = (XRecyclerView) hub.findViewById(R.id.paging_new_list);
        EarnLoopTest.until(() -> rows.getChildCount() > 0 || rows.getAdapter() != null && rows.getAdapter().getItemCount() > 3);
        rows.measure(0, 0);
        rows.layout(0, 0, 720, 1280);
        List<View> tasks = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).findViewById(R.id.tt_online_task_ll) != null) tasks.add(rows.getChildAt(i));
        }
        assertTrue(tasks.size() >= 2);
        assertEquals("+1.5", ((TextView) tasks.get(0).findViewById(R.id.tm_price)).getText().toString());
        tasks.get(0).findViewById(R.id.tt_online_task_ll).performClick();
        Intent intent = shadowOf(hub).getNextStartedActivity();
        TTTask task = (TTTask) intent.getSerializableExtra("task");
        MyTTTaskDetailsActivity detail = Robolectric.buildActivity(MyTTTaskDetailsActivity.class, intent).setup().get();
        final TextView button = (TextView) detail.findViewById(R.id.btn_download);
        assertEquals("申请任务", button.getText().toString());
        detail.findViewById(R.id.ll_bottomShowtime).performClick();
        EarnLoopTest.until(() -> "下 载".equals(button.getText().toString()));
        assertEquals("下 载", button.getText().toString());

        // downloaded (with room on the storage): the package goes to the installer
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        detail.findViewById(R.id.ll_bottomShowtime).performClick();
        DownloadTest.assertInstallerGets(DownloadTest.finishSystemDownload(task.getDownload()));

        // played for its time: the monitor commits the task's step, which pays the price shown
        final int before = AvailLogic.getInstance().getIntNewAvail();
        Broadcast step = new Gson().fromJson(task.getCurrMonitorBc(), Broadcast.class);
        TaskMonitorService.CommitToNet(RuntimeEnvironment.getApplication(), false, step, task, null);
        EarnLoopTest.until(() -> AvailLogic.getInstance().getIntNewAvail() > before);
        assertEquals(before + 1500, AvailLogic.getInstance().getIntNewAvail());
        assertEquals(before + 1500, HighPriceTest.backendAvail(detail));
    }
}
