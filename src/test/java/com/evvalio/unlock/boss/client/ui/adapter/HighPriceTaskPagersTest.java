package com.evvalio.unlock.boss.client.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.evvalio.unlock.boss.client.obj.PagingNoDataObj;
import com.evvalio.unlock.boss.client.ui.fragment.MainTabsTest;
import com.evvalio.unlock.boss.client.model.highPrice.entity.HighPriceTaskData;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.obj.User;
import com.evvalio.unlock.boss.recycleview.adapter.NewHighPriceTaskAdapterNew;
import com.evvalio.unlock.boss.recycleview.logic.ListHighPriceTaskPagingNetNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.server.LocalServers;

/** The high-price list's two requests: the guild shelf (one ".json" endpoint, not paged) and the task data. */
@RunWith(RobolectricTestRunner.class)
public class HighPriceTaskPagersTest {

    @Test
    public void bothEndpointsAnswerAndAreHandedOnTogether() {
        LocalServers.start();
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Object> registered = new ArrayList<>();
        UserLogic.getInstance(activity).handyRegister(new UserLogic.Callback() {
            public void onSuccess(User user) { registered.add(user); }
            public void onFailure(String error) { registered.add(error); }
        });
        MainTabsTest.settle(() -> !registered.isEmpty());
        assertTrue(registered.toString(), registered.get(0) instanceof User);

        final List<String> pages = new ArrayList<>();
        ListHighPriceTaskPagingNetNew pager = new ListHighPriceTaskPagingNetNew(activity,
                "/task/shelf/guild/list.json", "/task/data/hp/tobeCompleted.json") {
            protected PagingNoDataObj setEmptyObj() { return null; }
            protected RecyclerView.Adapter setAdapter(List<HighPriceTaskData> dataList) {
                return new NewHighPriceTaskAdapterNew(activity, null, dataList);
            }
            public List<HighPriceTaskData> getListData(String jsonData) {
                pages.add(jsonData);
                return new ArrayList<>();
            }
        };
        pager.loadData();
        MainTabsTest.settle(() -> !pages.isEmpty());
        assertEquals(1, pages.size());
        String[] parts = pages.get(0).split("&&");
        assertEquals(3, parts.length);
        assertTrue(parts[1], parts[1].contains("tasks"));
        assertTrue(parts[2], parts[2].contains("tasks"));
    }
}
