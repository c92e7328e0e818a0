package com.obvelia.tt.task.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.EarnLoopTest;

import com.evvalio.unlock.boss.client.ttkaifazu.zhengyiyi.TT_Additional_Reward_Fragment;
import com.evvalio.unlock.boss.client.ttkaifazu.zhengyiyi.TT_Online_Task_Fragment;
import com.evvalio.unlock.boss.client.ui.adapter.viewPagerAdapter;
import com.galrozo.update.version.ForcedUpdateTest;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.valderen.sdk.config.SdkConfig;
import com.valderen.sdk.util.ManifestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** The quick-task hub: the quick-task and additional-reward tabs, opened on the second (the catalogue's open-again tasks) for the limited-task entry. */
@RunWith(RobolectricTestRunner.class)
public class TTTaskHubTest {

    private static ViewPager pager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager found = pager(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The names on the rows holding the view {@code marker} that the list lays out now. */
    private static List<String> rowNames(RecyclerView rows, int marker) {
        rows.measure(0, 0);
        rows.layout(0, 0, 720, 1280);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).findViewById(marker) != null) {
                names.add(((TextView) rows.getChildAt(i).findViewById(R.id.tm_name)).getText().toString());
            }
        }
        return names;
    }

    @Test
    public void limitedTaskEntryOpensTheRewardTab() throws Exception {
        EarnLoopTest.register();
        TTTaskActivity hub = Robolectric.buildActivity(TTTaskActivity.class,
                new Intent().putExtra(TTTaskActivity.OPEN_TYPE, TTTaskActivity.TYPE_LIMITED_TASK)).setup().get();
        ViewPager pager = pager(hub.getWindow().getDecorView());
        viewPagerAdapter adapter = (viewPagerAdapter) pager.getAdapter();
        assertEquals(2, adapter.getCount());
        assertTrue(adapter.getItem(0) instanceof TT_Online_Task_Fragment);
        assertTrue(adapter.getItem(1) instanceof TT_Additional_Reward_Fragment);
        assertEquals(1, pager.getCurrentItem());
        // the tab lists the catalogue's open-again tasks
        final RecyclerView rows = (RecyclerView) adapter.getItem(1).getView().findViewById(R.id.paging_new_list);
        EarnLoopTest.until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 2);
        rows.measure(0, 0);
        rows.layout(0, 0, 720, 1280);
        int listed = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).findViewById(R.id.tt_addition_ll) != null) listed++;
        }
        assertEquals(2, listed);
    }

    /** The quick-task tab with the config naming the quick tasks twice ("tp" as s1 and s2) lists each task once. */
    @Test
    public void quickTasksNamedTwiceInTheSortConfigAreListedOnce() throws Exception {
        ForcedUpdateTest.useConfigWith("sort_diy_integralwall={\"s1\":\"tp\",\"s2\":\"tp\"}");
        try {
            EarnLoopTest.register();
            TTTaskActivity hub = Robolectric.buildActivity(TTTaskActivity.class).setup().get();
            final RecyclerView rows = (RecyclerView) hub.findViewById(R.id.paging_new_list);
            final List<String> names = new ArrayList<>();
            EarnLoopTest.until(() -> {
                names.clear();
                names.addAll(rowNames(rows, R.id.tt_online_task_ll));
                return names.size() >= 2;
            });
            assertEquals(new HashSet<>(java.util.Arrays.asList("本地天气", "本地新闻")), new HashSet<>(names));
            assertEquals(names.toString(), 2, names.size());
        } finally {
            System.clearProperty(OnlineConfigAgent.SETTINGS_PROPERTY);
        }
    }

    /** With storage allowed, the quick-task tab asks once for the app list (its request comes from the time thread) and then lists ValdeRen's tasks too. */
    @Test
    public void quickTasksListValdeRenTasksOnceTheAppListIsAllowed() throws Exception {
        EarnLoopTest.register();
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // ValdeRen's config is one object for the whole JVM: the manifest's keys, as on a fresh start
        SdkConfig.getInstance().setAppIdAndSecret(app, ManifestUtil.getMetaDataValue(app, "VALDEREN_APPID"),
                ManifestUtil.getMetaDataValue(app, "VALDEREN_SECRETKEY"));
        TTTaskActivity hub = Robolectric.buildActivity(TTTaskActivity.class).setup().get();
        EarnLoopTest.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // the reward tab asks for ValdeRen's deep list from its own time thread too: either tab's question may be the latest, answer each shown
        for (android.app.Dialog asked : ShadowDialog.getShownDialogs()) {
            if (asked instanceof AlertDialog && asked.isShowing()) ((AlertDialog) asked).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        final RecyclerView rows = (RecyclerView) hub.findViewById(R.id.paging_new_list);
        EarnLoopTest.until(() -> rowNames(rows, R.id.tm_name).contains("本地天气(小友任务)"));
        List<String> names = rowNames(rows, R.id.tm_name);
        assertTrue(names.toString(), names.contains("本地天气(小友任务)"));
    }
}
