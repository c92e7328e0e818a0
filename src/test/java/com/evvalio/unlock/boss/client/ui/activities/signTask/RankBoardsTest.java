package com.evvalio.unlock.boss.client.ui.activities.signTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.EarnLoopTest;
import com.evvalio.unlock.boss.client.Logic.NovicePageLogic;
import com.evvalio.unlock.boss.client.ui.activities.MasterTest;
import com.evvalio.unlock.boss.client.ui.fragment.task.RankDialogFragment;
import com.evvalio.unlock.boss.logic.AvailLogic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * The task board as a new user opens it from the home banner, after earning 0.1 yuan: on this period's board (with
 * the places' prizes and the lucky draw), every period of the year in the period list, and an earlier period (closed)
 * without the user.
 */
@RunWith(RobolectricTestRunner.class)
public class RankBoardsTest {

    private static String text(FragmentActivity board, int id) {
        return board.findViewById(id) == null ? "" : ((TextView) board.findViewById(id)).getText().toString();
    }

    @Test
    public void theTaskBoardRanksThisPeriodsEarners() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EarnLoopTest.register();
        NovicePageLogic.getInstance(app).commitRecruitTask(null); // the recruit page task pays 0.1 yuan
        MasterTest.await(() -> AvailLogic.getInstance().getIntNewAvail() == 100);

        final FragmentActivity board = Robolectric.buildActivity(NewRankListActivity.class,
                new Intent().putExtra("renwubang", true)).setup().get();
        MasterTest.await(() -> text(board, R.id.left_textview).startsWith("当前排名"));
        assertTrue(text(board, R.id.left_textview).matches("当前排名: \\d+"));
        int period = (Calendar.getInstance().get(Calendar.DAY_OF_YEAR) - 1) / 7 + 1;
        assertEquals("第" + period + "期", text(board, R.id.right_textview));
        // the catalogue's boardPrizes: the first place's 20 yuan, and the lucky draw the banner congratulates
        RecyclerView rows = (RecyclerView) board.findViewById(R.id.paging_new_list);
        rows.measure(0, 0);
        rows.layout(0, 0, 720, 1280);
        assertEquals("20", ((TextView) rows.getChildAt(1).findViewById(R.id.ranking_price)).getText().toString());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        TextSwitcher lucky = (TextSwitcher) board.findViewById(R.id.newrank_receiver_text);
        assertTrue(((TextView) lucky.getCurrentView()).getText().toString().matches("恭喜 .+ 获得2元幸运奖励"));

        board.findViewById(R.id.right_textview).performClick();
        ShadowLooper.idleMainLooper();
        RankDialogFragment periods = (RankDialogFragment) board.getSupportFragmentManager().findFragmentByTag("RankDialogFragment");
        GridView grid = (GridView) periods.getView().findViewById(R.id.share_gridview);
        assertEquals(period, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        MasterTest.await(() -> text(board, R.id.right_textview).equals("第" + (period - 1) + "期"));
        assertEquals("本期未上榜", text(board, R.id.left_textview));
    }

    @Test
    public void comingBackToTheBoardKeepsOneNoticeIcon() throws Exception {
        EarnLoopTest.register();
        ActivityController<NewRankListActivity> controller = Robolectric.buildActivity(NewRankListActivity.class).setup();
        ViewGroup notices = (ViewGroup) controller.get().findViewById(R.id.newrank_receiver_layout_two);
        int children = notices.getChildCount();
        controller.pause().resume();
        assertEquals(children, notices.getChildCount());
    }
}
