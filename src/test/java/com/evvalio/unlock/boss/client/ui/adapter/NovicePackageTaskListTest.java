package com.evvalio.unlock.boss.client.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.ui.activities.NovicePackageTaskListActivity;
import com.evvalio.unlock.boss.client.ui.fragment.MainTabsTest;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.obj.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.server.LocalServers;

/** The novice package: one row per novice task, with its condition and progress. */
@RunWith(RobolectricTestRunner.class)
public class NovicePackageTaskListTest {

    @Test
    public void listsTheNoviceTasksWithTheirProgress() {
        LocalServers.start();
        final List<Object> registered = new ArrayList<>();
        UserLogic.getInstance(RuntimeEnvironment.getApplication()).handyRegister(new UserLogic.Callback() {
            public void onSuccess(User user) { registered.add(user); }
            public void onFailure(String error) { registered.add(error); }
        });
        MainTabsTest.settle(() -> !registered.isEmpty());
        assertTrue(registered.toString(), registered.get(0) instanceof User);

        NovicePackageTaskListActivity activity = Robolectric.buildActivity(NovicePackageTaskListActivity.class).setup().get();
        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.paging_new_list);
        MainTabsTest.settle(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        assertTrue(rows.getAdapter().getItemCount() > 0);
        rows.measure(0, 0);
        rows.layout(0, 0, 720, 1280);
        TextView title = (TextView) rows.getChildAt(0).findViewById(R.id.text_title);
        TextView progress = (TextView) rows.getChildAt(0).findViewById(R.id.text_progress);
        assertEquals("完成3次看看", title.getText().toString());
        assertEquals("完成度0/3", progress.getText().toString());
    }
}
