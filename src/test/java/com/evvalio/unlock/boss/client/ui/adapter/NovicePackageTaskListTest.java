package com.evvalio.unlock.boss.client.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.EarnLoopTest;
import com.evvalio.unlock.boss.client.ScreenFlowsTest;
import com.evvalio.unlock.boss.client.Logic.HomeRecommendLogic;
import com.evvalio.unlock.boss.client.Logic.NovicePageLogic;
import com.evvalio.unlock.boss.client.ui.activities.BossMainActivity;
import com.evvalio.unlock.boss.client.ui.activities.NovicePackageTaskListActivity;
import com.evvalio.unlock.boss.client.ui.views.imageIndicator.NetworkImageIndicatorView;
import com.evvalio.unlock.boss.client.ui.fragment.MainTabsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The novice package from the start: the home banner offers it once the 1元 flow is closed, and lists the novice tasks with their progress. */
@RunWith(RobolectricTestRunner.class)
public class NovicePackageTaskListTest {

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** A user's 1元 withdrawal passes the backend's review; a new start's home banner then opens the novice package. */
    @Test
    public void homeBannerOpensTheNoviceTasksOnceTheOneYuanWithdrawalPassed() throws Exception {
        EarnLoopTest.register();
        ScreenFlowsTest.withdrawOneYuan();
        // the backend reviews the order after the catalogue's seconds; the app's order status query then closes the 1元 flow
        NovicePageLogic novice = NovicePageLogic.getInstance(RuntimeEnvironment.getApplication());
        MainTabsTest.settle(() -> {
            novice.getSearchNovicePageStatus(null);
            return novice.getNovicePageMoneySign() == NovicePageLogic.NOVICE_PAGE_MONEY_SIGN_DONE;
        });
        assertEquals(NovicePageLogic.NOVICE_PAGE_MONEY_SIGN_DONE, novice.getNovicePageMoneySign());

        BossApplication.getProcessDataSPOperator().putValue("db_bosslocker_fir_install_flag", true);
        BossMainActivity main = Robolectric.buildActivity(BossMainActivity.class).setup().get();
        MainTabsTest.settle(() -> HomeRecommendLogic.getInstance().getLocalNovicePackStatus() == 0);
        ViewPager banner = find(find(main.getWindow().getDecorView(), NetworkImageIndicatorView.class), ViewPager.class);
        banner.measure(0, 0);
        banner.layout(0, 0, 720, 312);
        banner.getChildAt(0).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(NovicePackageTaskListActivity.class.getName(), started.getComponent().getClassName());

        NovicePackageTaskListActivity activity = Robolectric.buildActivity(NovicePackageTaskListActivity.class, started).setup().get();
        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.paging_new_list);
        MainTabsTest.settle(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        rows.measure(0, 0);
        rows.layout(0, 0, 720, 1280);
        assertTrue(rows.getChildCount() >= 2);
        TextView title = (TextView) rows.getChildAt(0).findViewById(R.id.text_title);
        TextView progress = (TextView) rows.getChildAt(0).findViewById(R.id.text_progress);
        assertEquals("完成3次看看", title.getText().toString());
        assertEquals("完成度3/3", progress.getText().toString());
    }
}
