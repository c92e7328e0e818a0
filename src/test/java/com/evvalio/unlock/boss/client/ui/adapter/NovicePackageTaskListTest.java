package com.evvalio.unlock.boss.client.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.EarnLoopTest;
import com.evvalio.unlock.boss.client.ui.activities.NovicePackageTaskListActivity;
import com.evvalio.unlock.boss.client.ui.fragment.MainTabsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The novice package: one row per novice task, with its condition and progress. */
@RunWith(RobolectricTestRunner.class)
public class NovicePackageTaskListTest {

    /**
     * The home offers the package (its banner's 新手礼包任务, its 新手礼包 slot) once the 1元 flow is closed to the user,
     * which the local backend never answers (it reviews no withdrawal): opened as they open it.
     */
    @Test
    public void listsTheNoviceTasksWithTheirProgress() throws Exception {
        EarnLoopTest.register();
        NovicePackageTaskListActivity activity = Robolectric.buildActivity(NovicePackageTaskListActivity.class).setup().get();
        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.paging_new_list);
        MainTabsTest.settle(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        rows.measure(0, 0);
        rows.layout(0, 0, 720, 1280);
        assertTrue(rows.getChildCount() >= 2);
        TextView title = (TextView) rows.getChildAt(0).findViewById(R.id.text_title);
        TextView progress = (TextView) rows.getChildAt(0).findViewById(R.id.text_progress);
        assertEquals("完成3次看看", title.getText().toString());
        assertEquals("完成度0/3", progress.getText().toString());
    }
}
