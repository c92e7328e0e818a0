package com.evvalio.unlock.boss.client.ttkaifazu;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.ttkaifazu.gaokai.MyTTTaskDetailsActivity;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.obj.User;
import com.obvelia.tt.task.obj.TTTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stubs.server.LocalServers;

/** Quick-task detail: a task open now is applied for first, then offered for download within its time limit. */
@RunWith(RobolectricTestRunner.class)
public class QuickTaskDetailTest {

    private static void waitFor(TextView view, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!text.equals(view.getText().toString()) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void appliesThenOffersTheDownload() throws Exception {
        LocalServers.start();
        final List<Object> done = new ArrayList<>();
        UserLogic.getInstance(RuntimeEnvironment.getApplication()).handyRegister(new UserLogic.Callback() {
            public void onSuccess(User user) {
                done.add(user);
            }

            public void onFailure(String error) {
                done.add(error);
            }
        });
        long end = System.currentTimeMillis() + 15000;
        while (done.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        TTTask task = new TTTask();
        task.setId("c7");
        task.setTid("t7");
        task.setName("App7");
        task.setPkg("com.example.app7");
        task.setPrice("1000");
        task.setSize("12.5");
        task.setTaskType1("currentcanbedone");
        Intent intent = new Intent().putExtra("task", task).putExtra("type", "onlineTask").putExtra("from", "test");
        MyTTTaskDetailsActivity detail = Robolectric.buildActivity(MyTTTaskDetailsActivity.class, intent).setup().get();
        TextView button = (TextView) detail.findViewById(R.id.btn_download);
        assertEquals("申请任务", button.getText().toString());
        detail.findViewById(R.id.ll_bottomShowtime).performClick();
        waitFor(button, "下 载");
        assertEquals("下 载", button.getText().toString());
    }
}
