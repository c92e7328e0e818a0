package com.evvalio.unlock.boss.client.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.obj.HomeTaskItem;
import com.evvalio.unlock.boss.logic.LockerSettingLogic;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.obj.User;
import com.valderen.sdk.config.SdkConfig;
import com.valderen.sdk.util.ManifestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.server.LocalServers;

/** The 1.6.0 home page (no screen routes to it): its grid, and the star-recommend list merged from the task feeds. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragment160Test {

    /** Opens the page for a new user, once the task feeds (ValdeRen's too) are merged into its star-recommend list. */
    private static HomeFragment160 open() {
        LocalServers.start();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // ValdeRen's config is one object for the whole JVM: the manifest's keys, as on a fresh start
        SdkConfig.getInstance().setAppIdAndSecret(activity, ManifestUtil.getMetaDataValue(activity, "VALDEREN_APPID"),
                ManifestUtil.getMetaDataValue(activity, "VALDEREN_SECRETKEY"));
        final List<Object> done = new ArrayList<>();
        UserLogic.getInstance(activity).handyRegister(new UserLogic.Callback() {
            public void onSuccess(User user) { done.add(user); }
            public void onFailure(String error) { done.add(error); }
        });
        MainTabsTest.settle(() -> !done.isEmpty());
        HomeFragment160 home = new HomeFragment160();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        GridView grid = (GridView) home.getView().findViewById(R.id.home_task_gridView_160);
        RecyclerView all = (RecyclerView) home.getView().findViewById(R.id.home_tttask_all_data_rv);
        MainTabsTest.settle(() -> {
            AlertDialog scan = ShadowAlertDialog.getLatestAlertDialog();
            if (scan != null && scan.isShowing()) scan.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            return LockerSettingLogic.getUnions() != null;
        });
        // ValdeRen's list came after the first merge: 刷新 merges again
        home.getView().findViewById(R.id.home_tttask_all_title_rl).findViewById(R.id.home_title_item_right).performClick();
        MainTabsTest.settle(() -> all.getAdapter().getItemCount() > 0);
        return home;
    }

    @Test
    public void showsTheGridAndTheRecommendedTasks() {
        HomeFragment160 home = open();
        GridView grid = (GridView) home.getView().findViewById(R.id.home_task_gridView_160);
        RecyclerView all = (RecyclerView) home.getView().findViewById(R.id.home_tttask_all_data_rv);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) names.add(((HomeTaskItem) grid.getAdapter().getItem(i)).getName());
        assertEquals("快速任务", names.get(0));
        assertTrue(names.get(4), names.get(4).equals("1元提现") || names.get(4).equals("新手礼包") || names.get(4).equals("联盟任务"));
        assertTrue(all.getAdapter().getItemCount() >= 2); // merged from the task feeds
    }

    /** A ValdeRen task in the list is priced by its own score: 120 points show "+1.2". */
    @Test
    public void pricesAValdeRenTaskByItsScore() {
        RecyclerView all = (RecyclerView) open().getView().findViewById(R.id.home_tttask_all_data_rv);
        final String[] price = {null};
        MainTabsTest.settle(() -> {
            all.measure(0, 0);
            all.layout(0, 0, 720, 1280);
            for (int i = 0; i < all.getChildCount(); i++) {
                if (((TextView) all.getChildAt(i).findViewById(R.id.tm_name)).getText().toString().equals("本地天气(小友任务)")) {
                    price[0] = ((TextView) all.getChildAt(i).findViewById(R.id.tm_price)).getText().toString();
                }
            }
            return price[0] != null;
        });
        assertEquals("+1.2", price[0]);
    }
}
