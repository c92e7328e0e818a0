package com.evvalio.unlock.boss.client.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.client.Logic.DuiBaLogic;
import com.evvalio.unlock.boss.client.ui.fragment.MainTabsTest;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.obj.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher's own duties: first-install guide, anonymous sign-up, and the broadcasts it answers. */
@RunWith(RobolectricTestRunner.class)
public class BossMainActivityTest {

    @Test
    public void firstInstallOpensTheGuideInstead() {
        BossMainActivity activity = Robolectric.buildActivity(BossMainActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(GuaidActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startSignsTheDeviceUpAndAnswersThePointsMallPush() {
        BossApplication.getProcessDataSPOperator().putValue("db_bosslocker_fir_install_flag", true);
        BossMainActivity activity = Robolectric.buildActivity(BossMainActivity.class).setup().get();
        MainTabsTest.settle(() -> UserLogic.getInstance(activity).isHandyRegister());
        UserLogic userLogic = UserLogic.getInstance(activity);
        assertTrue(userLogic.isHandyRegister());
        assertFalse(userLogic.getTianHao().isEmpty());
        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        Intent push = new Intent(DuiBaLogic.ACTION_OPEN_DUIBA_PAGE).putExtra(DuiBaLogic.KEY_REDIRECT, "http://www.duiba.com.cn/mobile/detail?itemId=53");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        final Intent[] started = {null};
        MainTabsTest.settle(() -> {
            do {
                started[0] = shadowOf(activity).getNextStartedActivity();
            } while (started[0] != null && !CreditActivity.class.getName().equals(started[0].getComponent().getClassName()));
            return started[0] != null;
        });
        assertTrue(started[0] != null && started[0].getStringExtra("url").length() > 0);
    }

    @Test
    public void aRefusedSignUpMayStillCarryTheAccount() {
        User user = BossMainActivity.isHasUserOfHandyRegister("{\"result\":\"100\",\"user\":{\"id\":\"7\",\"loginName\":\"8001\",\"token\":\"t\"}}");
        assertEquals("8001", user.getLoginName());
        assertNull(BossMainActivity.isHasUserOfHandyRegister("{\"result\":\"100\"}"));
        assertNull(BossMainActivity.isHasUserOfHandyRegister("网络连接超时"));
    }
}
