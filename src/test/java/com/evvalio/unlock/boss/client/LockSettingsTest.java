package com.evvalio.unlock.boss.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.GridView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.ExpandedItemBaseActivity;
import com.evvalio.unlock.boss.client.ui.activities.LockBgSettingActivity;
import com.evvalio.unlock.boss.client.ui.activities.LockerSettingActivity;
import com.evvalio.unlock.boss.controller.notify.NotificationController;
import com.evvalio.unlock.boss.lock.services.BossLockerService;
import com.evvalio.unlock.boss.lock.ui.activities.BossLockerMainActivity;
import com.obvelia.common.views.notification.NotiType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The lock settings: the lock and notice switches, and a wallpaper downloaded for the lock screen. */
@RunWith(RobolectricTestRunner.class)
public class LockSettingsTest {

    static void tapRow(ExpandedItemBaseActivity screen, int row) {
        ((ViewGroup) screen.getItemLayout().getChildAt(row)).findViewById(R.id.item_layout).performClick();
    }

    @Test
    public void lockAndNoticesSwitchedOffShowNeither() {
        Application app = RuntimeEnvironment.getApplication();
        LockerSettingActivity settings = Robolectric.buildActivity(LockerSettingActivity.class).setup().get();
        Robolectric.buildService(BossLockerService.class, new Intent(BossLockerService.ACTION_START_LOCKER_SERVICE))
                .create().startCommand(0, 1);
        tapRow(settings, 0);
        tapRow(settings, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());
        new NotificationController(app, R.mipmap.icon_launcher).show(NotiType.TYPE_SHOW_S, "解锁给钱", "1", null);
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aDownloadedWallpaperBecomesTheLockScreensBackground() throws Exception {
        LockerSettingActivity settings = Robolectric.buildActivity(LockerSettingActivity.class).setup().get();
        tapRow(settings, 2);
        LockBgSettingActivity wallpapers = (LockBgSettingActivity) EarnLoopTest.start(shadowOf(settings).getNextStartedActivity());
        ViewGroup base = (ViewGroup) wallpapers.findViewById(R.id.base_layout);
        GridView grid = (GridView) base.getChildAt(base.getChildCount() - 1);
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        EarnLoopTest.until(() -> "locker_bg_2.jpg".equals(
                BossApplication.getProcessDataSPOperator().getValueByKey("lock_using_bg_name", "")));
        Drawable background = Robolectric.buildActivity(BossLockerMainActivity.class).setup().get()
                .findViewById(R.id.mainFrame).getBackground();
        assertTrue(background instanceof BitmapDrawable && ((BitmapDrawable) background).getBitmap() != null);
    }
}
