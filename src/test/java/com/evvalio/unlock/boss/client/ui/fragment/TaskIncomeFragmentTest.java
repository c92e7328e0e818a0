package com.evvalio.unlock.boss.client.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.model.net.BossNetOperator;
import com.evvalio.unlock.boss.obj.User;
import com.evvalio.unlock.boss.utils.ParamsUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.server.LocalServers;

/** The task income list: empty for a new account, one row per committed task after that. */
@RunWith(RobolectricTestRunner.class)
public class TaskIncomeFragmentTest {

    @Test
    public void listsTheCommittedTasksAndShowsTheEmptyHintBefore() throws Exception {
        LocalServers.start();
        final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<Object> done = new ArrayList<>();
        UserLogic.getInstance(activity).handyRegister(new UserLogic.Callback() {
            public void onSuccess(User user) { done.add(user); }
            public void onFailure(String error) { done.add(error); }
        });
        MainTabsTest.settle(() -> !done.isEmpty());
        assertTrue(done.toString(), done.get(0) instanceof User);

        TaskIncomeFragment empty = new TaskIncomeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, empty).commitNow();
        MainTabsTest.settle(() -> empty.getView().findViewById(R.id.paging_new_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getView().findViewById(R.id.paging_new_empty).getVisibility());

        BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.POST_ENCRYPTION, "/task/commit",
                new BossNetOperator.HttpResponseCallback() {
                    public JSONObject onCreate() {
                        try {
                            return ParamsUtils.getInstance(activity).pramsNormal()
                                    .put("tid", "t-kankan").put("check", "c0").put("data", "");
                        } catch (Exception e) {
                            throw new AssertionError(e);
                        }
                    }
                    public void onSuccess(String result) { done.add(result); }
                    public void onFailure(String error) { done.add(error); }
                });
        MainTabsTest.settle(() -> done.size() > 1);

        TaskIncomeFragment list = new TaskIncomeFragment();
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, list).commitNow();
        RecyclerView rows = (RecyclerView) list.getView().findViewById(R.id.paging_new_list);
        MainTabsTest.settle(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals(View.GONE, list.getView().findViewById(R.id.paging_new_empty).getVisibility());
    }
}
