package com.obvelia.common.model.guidemodel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.evvalio.unlock.boss.base.HomeLockedValueSave;
import com.evvalio.unlock.boss.client.ui.activities.HomeLockedActivity;
import com.obvelia.common.application.CommonWithProcessDataApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonWithProcessDataApp.class)
public class HomeLockedTest {

    private static Button findButton(View view) {
        if (view instanceof Button) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = findButton(((ViewGroup) view).getChildAt(i));
                if (b != null && b.hasOnClickListeners()) return b;
            }
        }
        return null;
    }

    /** The home-lock screen records the launcher Home is handed on to, and its button opens the home settings. */
    @Test
    public void homeLockScreenRecordsTheDefaultLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.launcher";
        launcher.activityInfo.name = "com.example.launcher.Home";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), launcher);
        HomeLockedActivity activity = Robolectric.setupActivity(HomeLockedActivity.class);
        HomeLockedValueSave save = new HomeLockedValueSave();
        assertEquals(0, save.getDefaultHome());
        assertEquals("com.example.launcher", save.getDefaultHomePKG());
        assertEquals("com.example.launcher.Home", save.getDefaultHomeClass());
        findButton(activity.getWindow().getDecorView()).performClick();
        assertEquals(Settings.ACTION_HOME_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
