package com.evvalio.unlock.boss.client.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.evvalio.unlock.boss.controller.phone.reg.PhoneRegScheduling;
import com.evvalio.unlock.boss.logic.LockerSettingLogic;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.obj.User;
import com.obvelia.phone.register.utils.ResponseCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.LocalServers;

/** Settings a user changes on the local backend: the Alipay account (changed twice), the lock switch of a phone account. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsTest {

    static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.call() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    private UserLogic users;

    @Before
    public void newUser() throws Exception {
        LocalServers.start();
        users = UserLogic.getInstance(RuntimeEnvironment.getApplication());
        final List<Object> done = new ArrayList<>();
        users.handyRegister(new UserLogic.Callback() {
            public void onSuccess(User user) {
                done.add(user);
            }

            public void onFailure(String error) {
                done.add(error);
            }
        });
        await(() -> !done.isEmpty());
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
            await(alipay::isFinishing);
        }
        Activity again = Robolectric.buildActivity(NewPlayBaoActivity.class).setup().get();
        assertEquals("13800000062", ((EditText) form(again).get(0)).getText().toString());
    }

    @Test
    public void theLockSwitchReportKeepsAPhoneAccount() throws Exception {
        final String mobile = "13800000063";
        for (String step : new String[]{"register_phone_nums", "commit_password_nums_for_bind"}) {
            final List<String> done = new ArrayList<>();
            new PhoneRegScheduling(Robolectric.buildActivity(Activity.class).setup().get()).request(step, mobile,
                    LocalServers.backend().smsCode(mobile), "secret6",
                    step.startsWith("register") ? "/account/verify/register" : "/account/mobile/setup", new ResponseCallback() {
                        public void onSuccess(String jsonData) {
                            done.add("ok");
                        }

                        public void onFailure(String jsonData) {
                            done.add(jsonData);
                        }
                    });
            await(() -> !done.isEmpty());
        }
        String account = users.getTianHao();
        LockerSettingActivity settings = Robolectric.buildActivity(LockerSettingActivity.class).setup().get();
        settings.OnChildItemClickListener(null, 0, false); // the lock switch turned off
        await(LockerSettingLogic::getIsStatistics);
        assertTrue(LockerSettingLogic.getIsStatistics());
        assertEquals(account, users.getTianHao());
        assertEquals(mobile, users.getPhoneNums());
    }
}
