package com.evvalio.unlock.boss.client.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.client.ui.fragment.MainTabsTest;
import com.evvalio.unlock.boss.logic.UserLogic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/** The launcher's own duties: first-install guide, anonymous sign-up, and the "cannot continue" gate it opens. */
@RunWith(RobolectricTestRunner.class)
public class BossMainActivityTest {

    @Test
    public void firstInstallOpensTheGuideInstead() {
        BossMainActivity activity = Robolectric.buildActivity(BossMainActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(GuaidActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startSignsTheDeviceUp() {
        BossApplication.getProcessDataSPOperator().putValue("db_bosslocker_fir_install_flag", true);
        BossMainActivity activity = Robolectric.buildActivity(BossMainActivity.class).setup().get();
        MainTabsTest.settle(() -> UserLogic.getInstance(activity).isHandyRegister());
        UserLogic userLogic = UserLogic.getInstance(activity);
        assertTrue(userLogic.isHandyRegister());
        assertFalse(userLogic.getTianHao().isEmpty());
        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A relogin call opens the "cannot continue" gate; its 重新申请 signs the device up again and re-enters the app. */
    @Test
    public void theCannotContinueGateSignsUpAgain() {
        BossApplication.getProcessDataSPOperator().putValue("db_bosslocker_fir_install_flag", true);
        BossMainActivity main = Robolectric.buildActivity(BossMainActivity.class).setup().get();
        main.sendBroadcast(new Intent("com.evvalio.unlock.boss.action.relogin"));
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(main).getNextStartedActivity();
        while (!CannotContinueIntoAppActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(main).getNextStartedActivity();
        }
        CannotContinueIntoAppActivity gate = Robolectric.buildActivity(CannotContinueIntoAppActivity.class, next).setup().get();
        ArrayList<View> retry = new ArrayList<>();
        for (Dialog shown : ShadowDialog.getShownDialogs()) {   // the gate's, beside the start's own dialog
            shown.getWindow().getDecorView().findViewsWithText(retry, "重新申请", View.FIND_VIEWS_WITH_TEXT);
        }
        retry.get(retry.size() - 1).performClick(); // the button; the message names it too
        MainTabsTest.settle(gate::isFinishing);
        assertTrue(gate.isFinishing());
        assertEquals(BossMainActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
    }

    /** The no-network gate's 检查网络 with a network at hand closes the gate back onto the app. */
    @Test
    public void theNoNetworkGateClosesOnceThereIsANetwork() {
        Intent intent = new Intent().putExtra(CannotContinueIntoAppActivity.REASON, CannotContinueIntoAppActivity.REASON_OF_NO_NET_WORK);
        CannotContinueIntoAppActivity gate = Robolectric.buildActivity(CannotContinueIntoAppActivity.class, intent).setup().get();
        ArrayList<View> check = new ArrayList<>();
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            shown.getWindow().getDecorView().findViewsWithText(check, "检查网络", View.FIND_VIEWS_WITH_TEXT);
        }
        check.get(check.size() - 1).performClick();
        assertTrue(gate.isFinishing());
    }
}
