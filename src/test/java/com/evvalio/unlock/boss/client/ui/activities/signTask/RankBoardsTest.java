package com.evvalio.unlock.boss.client.ui.activities.signTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.TextView;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.Logic.NovicePageLogic;
import com.evvalio.unlock.boss.client.ui.fragment.task.RankDialogFragment;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.obj.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.LocalServers;

/**
 * The task board as a new user opens it from the home banner, after earning 0.1 yuan: on this period's board,
 * every period of the year in the period list, and an earlier period (closed) without the user.
 */
@RunWith(RobolectricTestRunner.class)
public class RankBoardsTest {

    static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.call() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    private static String text(FragmentActivity board, int id) {
        return board.findViewById(id) == null ? "" : ((TextView) board.findViewById(id)).getText().toString();
    }

    @Test
    public void theTaskBoardRanksThisPeriodsEarners() throws Exception {
        LocalServers.start();
        Application app = RuntimeEnvironment.getApplication();
        final List<Object> done = new ArrayList<>();
        UserLogic.getInstance(app).handyRegister(new UserLogic.Callback() {
            public void onSuccess(User user) {
                done.add(user);
            }

            public void onFailure(String error) {
                done.add(error);
            }
        });
        await(() -> !done.isEmpty());
        NovicePageLogic.getInstance(app).commitRecruitTask(null); // the recruit page task pays 0.1 yuan
        await(() -> AvailLogic.getInstance().getIntNewAvail() == 100);

        final FragmentActivity board = Robolectric.buildActivity(NewRankListActivity.class,
                new Intent().putExtra("renwubang", true)).setup().get();
        await(() -> text(board, R.id.left_textview).startsWith("当前排名"));
        assertTrue(text(board, R.id.left_textview).matches("当前排名: \\d+"));
        int period = (Calendar.getInstance().get(Calendar.DAY_OF_YEAR) - 1) / 7 + 1;
        assertEquals("第" + period + "期", text(board, R.id.right_textview));

        board.findViewById(R.id.right_textview).performClick();
        ShadowLooper.idleMainLooper();
        RankDialogFragment periods = (RankDialogFragment) board.getSupportFragmentManager().findFragmentByTag("RankDialogFragment");
        GridView grid = (GridView) periods.getView().findViewById(R.id.share_gridview);
        assertEquals(period, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        await(() -> text(board, R.id.right_textview).equals("第" + (period - 1) + "期"));
        assertEquals("本期未上榜", text(board, R.id.left_textview));
    }
}
