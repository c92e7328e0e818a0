package com.obvelia.integralwall;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The WAPS wall opens over its host screen for the user, and closing it closes the host. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WPWallTest {

    @Test
    public void wallShowsForTheUserAndClosingItFinishesTheHost() {
        WPActivity host = Robolectric.buildActivity(WPActivity.class, new Intent().putExtra("Uid", "u42")).setup().get();
        Dialog wall = ShadowDialog.getLatestDialog();
        assertTrue(wall.isShowing());
        assertFalse(host.isFinishing());
        wall.cancel();
        ShadowLooper.idleMainLooper();
        assertTrue(host.isFinishing());
    }
}
