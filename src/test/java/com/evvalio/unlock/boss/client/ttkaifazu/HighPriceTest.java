package com.evvalio.unlock.boss.client.ttkaifazu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.model.highPrice.entity.HighPriceTaskData;
import com.evvalio.unlock.boss.client.model.highPrice.entity.HighPriceTaskDataConfig;
import com.evvalio.unlock.boss.client.ttkaifazu.gaokai.MyHighPriceTaskDetailActivity;
import com.evvalio.unlock.boss.client.ttkaifazu.jiankai.MyHighPriceActivity;
import com.evvalio.unlock.boss.client.ttkaifazu.zhengyiyi.NewHighPriceTaskUtils;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.obj.User;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stubs.server.LocalServers;

/** The high-price list's parsing, the detail screen's apply step against the local backend, and the user's task screen. */
@RunWith(RobolectricTestRunner.class)
public class HighPriceTest {

    /** An item without configs is dropped (the sort reads each kept item's config); no tries left turns TASK_START into TASK_OUT. */
    @Test
    public void listKeepsItemsWithConfigsAndReadsTheTriesLeft() throws Exception {
        JSONObject state = new JSONObject().put("value", "TASK_START").put("data", new JSONObject().put("leftChance", 0));
        JSONArray items = new JSONArray()
                .put(new JSONObject().put("id", "1").put("name", "A").put("status", 1).put("configs", new JSONObject().put("state", state).toString()))
                .put(new JSONObject().put("id", "2").put("name", "B").put("status", 1));
        JSONObject reply = new JSONObject().put("result", "000")
                .put("tasks", new JSONArray().put(new JSONObject().put("id", "g1").put("config", "{}").put("data", items.toString())));
        NewHighPriceTaskUtils.setSortType(null);
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<HighPriceTaskData> list = NewHighPriceTaskUtils.getHighPriceTaskList(System.currentTimeMillis() + "&&" + reply, activity);
        assertEquals(1, list.size());
        assertEquals("A", list.get(0).getName());
        assertEquals("TASK_OUT", list.get(0).getTaskStatus());
        assertEquals(0, list.get(0).getLeftChance());
    }

    @Test
    public void detailAppliesBeforeOfferingTheTask() throws Exception {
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
        HighPriceTaskData data = new HighPriceTaskData();
        data.setId("hp1");
        data.setTaskID("g1");
        data.setName("A");
        data.setTaskDataConfig(new HighPriceTaskDataConfig());
        Intent intent = new Intent().putExtra(MyHighPriceTaskDetailActivity.EXTRA_TASK, data)
                .putExtra(MyHighPriceTaskDetailActivity.EXTRA_OPEN_TYPE, "newhighpricetask");
        MyHighPriceTaskDetailActivity detail = Robolectric.buildActivity(MyHighPriceTaskDetailActivity.class, intent).setup().get();
        TextView button = (TextView) detail.findViewById(R.id.tv_download);
        assertEquals(MyHighPriceTaskDetailActivity.APPLY, button.getText().toString());
        button.performClick();
        end = System.currentTimeMillis() + 15000;
        while (button.hasOnClickListeners() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // applied: the apply button gives way to the download/open flow
        assertFalse(button.hasOnClickListeners());

        // the list's "my tasks" badge opens the four-tab screen of the user's high-price tasks
        MyHighPriceActivity mine = Robolectric.setupActivity(MyHighPriceActivity.class);
        assertEquals(4, mine.setFragments().size());
        assertEquals("[待完成, 审核中, 已通过, 未通过]", mine.setTabsTitle().toString());
    }
}
