package com.evvalio.unlock.boss.client.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.evvalio.unlock.boss.client.EarnLoopTest;
import com.evvalio.unlock.boss.logic.LockerSettingLogic;
import com.evvalio.unlock.boss.logic.UserLogic;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.server.LocalServers;

/** Settings a user changes on the local backend: the Alipay account (changed twice), the lock switch of a phone account. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsTest {

    private UserLogic users;

    @Before
    public void newUser() throws Exception {
        users = UserLogic.getInstance(RuntimeEnvironment.getApplication());
        EarnLoopTest.register();
    }

    private static void collect(View v, List<View> into) {
        if (v instanceof EditText || v instanceof Button) into.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), into);
    }

    /** The account, its confirmation and the name; the last is the bind button. */
    private static List<View> form(Activity alipay) {
        List<View> views = new ArrayList<>();
        collect(alipay.getWindow().getDecorView(), views);
        return views.subList(views.size() - 4, views.size());
    }

    @Test
    public void aChangedAlipayAccountIsTheOneShown() throws Exception {
        for (String account : new String[]{"13800000061", "13800000062"}) {
            final Activity alipay = Robolectric.buildActivity(NewPlayBaoActivity.class).setup().get();
            List<View> form = form(alipay);
            ((EditText) form.get(0)).setText(account);
            ((EditText) form.get(1)).setText(account);
            ((EditText) form.get(2)).setText("张三");
            form.get(3).performClick();
            MasterTest.await(alipay::isFinishing);
        }
        Activity again = Robolectric.buildActivity(NewPlayBaoActivity.class).setup().get();
        assertEquals("13800000062", ((EditText) form(again).get(0)).getText().toString());
    }

    @Test
    public void theLockSwitchReportKeepsAPhoneAccount() throws Exception {
        final String mobile = "13800000063";
        for (String step : new String[]{"register_phone_nums", "commit_password_nums_for_bind"}) {
            MasterTest.phone(step, mobile, LocalServers.backend().smsCode(mobile),
                    step.startsWith("register") ? "/account/verify/register" : "/account/mobile/setup");
        }
        String account = users.getTianHao();
        LockerSettingActivity settings = Robolectric.buildActivity(LockerSettingActivity.class).setup().get();
        settings.OnChildItemClickListener(null, 0, false); // the lock switch turned off
        MasterTest.await(LockerSettingLogic::getIsStatistics);
        assertTrue(LockerSettingLogic.getIsStatistics());
        assertEquals(account, users.getTianHao());
        assertEquals(mobile, users.getPhoneNums());
    }
}
