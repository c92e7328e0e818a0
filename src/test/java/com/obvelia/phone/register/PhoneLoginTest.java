package com.obvelia.phone.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.EarnLoopTest;
import com.evvalio.unlock.boss.client.ui.activities.BossMainActivity;
import com.evvalio.unlock.boss.client.ui.activities.LoginAndRegActivity;
import com.evvalio.unlock.boss.client.ui.activities.MasterTest;
import com.evvalio.unlock.boss.controller.phone.reg.PhoneRegScheduling;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.obvelia.common.model.processData.ProcessSpDataOperator;
import com.obvelia.phone.register.utils.ResponseCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubs.server.LocalServers;

/** Phone login against the local backend, the forgotten-password route into the code step, and the bind extras. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

    private static PhoneNumsLoginActivity login(String phone, String password, int button) {
        Intent intent = new Intent().putExtra(PrBaseActivity.OPEN_TYPE, "MUST_LOGIN").putExtra("phonenum", phone);
        PhoneNumsLoginActivity login = Robolectric.buildActivity(PhoneNumsLoginActivity.class, intent).setup().get();
        assertEquals(phone, ((EditText) login.findViewById(R.id.edit_login_phone)).getText().toString());
        ((EditText) login.findViewById(R.id.edit_login_password)).setText(password);
        login.findViewById(button).performClick();
        return login;
    }

    @Test
    public void boundNumberSignsInAndAForgottenPasswordGoesToTheCodeStep() throws Exception {
        UserLogic userLogic = UserLogic.getInstance(RuntimeEnvironment.getApplication());
        EarnLoopTest.register();
        final String mobile = "13800000031";
        MasterTest.phone("register_phone_nums", mobile, null, "/account/verify/register");
        MasterTest.phone("commit_password_nums_for_bind", mobile, LocalServers.backend().smsCode(mobile), "/account/mobile/setup");

        final PhoneNumsLoginActivity wrong = login(mobile, "wrong66", R.id.text_login);
        final String failed = wrong.getString(R.string.phone_login_failed);
        MasterTest.await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(failed, ShadowToast.getTextOfLatestToast());

        final PhoneNumsLoginActivity right = login(mobile, "secret6", R.id.text_login);
        MasterTest.await(right::isFinishing);
        assertTrue(BossApplication.getProcessDataSPOperator().getValueByKey("sp_key_user_login_state", false));
        // the home screen opens once the signed-in data is fetched, after the login page has finished
        MasterTest.await(() -> {
            Intent started = shadowOf(right).getNextStartedActivity();
            return started != null && BossMainActivity.class.getName().equals(started.getComponent().getClassName());
        });

        final PhoneNumsLoginActivity forgot = login(mobile, "", R.id.text_forgot_password);
        MasterTest.await(forgot::isFinishing);
        Intent next = shadowOf(forgot).getNextStartedActivity();
        assertEquals(PhoneNumsConfirmVerifyCodeActivity.class.getName(), next.getComponent().getClassName());
        PhoneNumsConfirmVerifyCodeActivity code = Robolectric.buildActivity(PhoneNumsConfirmVerifyCodeActivity.class, next).setup().get();
        assertEquals("verify_confirm_for_find_password", code.getOpenType());
        assertEquals(mobile, code.getPhonenum());
        assertTrue(LocalServers.backend().smsCode(mobile) != null);
    }

    /** Signed out (another device, or after clearing the app), the SMS code step and a new password give the account back. */
    @Test
    public void aSignedOutClientRecoversThePasswordByTheSmsCode() throws Exception {
        UserLogic userLogic = UserLogic.getInstance(RuntimeEnvironment.getApplication());
        EarnLoopTest.register();
        final String mobile = "13800000034", account = userLogic.getTianHao();
        MasterTest.phone("register_phone_nums", mobile, null, "/account/verify/register");
        MasterTest.phone("commit_password_nums_for_bind", mobile, LocalServers.backend().smsCode(mobile), "/account/mobile/setup");
        userLogic.clearAllUserData();

        final PhoneNumsLoginActivity forgot = login(mobile, "", R.id.text_forgot_password);
        MasterTest.await(forgot::isFinishing);
        PhoneNumsConfirmVerifyCodeActivity code = Robolectric.buildActivity(PhoneNumsConfirmVerifyCodeActivity.class,
                shadowOf(forgot).getNextStartedActivity()).setup().get();
        ((EditText) code.findViewById(R.id.edit_verify_code)).setText(LocalServers.backend().smsCode(mobile));
        code.findViewById(R.id.text_next_step).performClick();
        MasterTest.await(code::isFinishing);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PhoneNumsEnterPasswordActivity.class.getName(), next.getComponent().getClassName());
        PhoneNumsEnterPasswordActivity password = Robolectric.buildActivity(PhoneNumsEnterPasswordActivity.class, next).setup().get();
        ((EditText) password.findViewById(R.id.edit_enter_pw)).setText("newpass6");
        ((EditText) password.findViewById(R.id.edit_confirm_pw)).setText("newpass6");
        password.findViewById(R.id.text_next_step).performClick();
        MasterTest.await(() -> account.equals(userLogic.getTianHao()));
        assertEquals(account, userLogic.getTianHao());
    }

    /** The login-or-register entry closes once signed in, and then no longer watches the login state. */
    @Test
    public void loginEntryClosesOnLoginAndStopsWatchingTheLoginState() throws Exception {
        ActivityController<LoginAndRegActivity> entry = Robolectric.buildActivity(LoginAndRegActivity.class).setup();
        BossApplication.getProcessDataSPOperator().putValue("sp_key_user_login_state", true);
        MasterTest.await(entry.get()::isFinishing);
        entry.pause().stop().destroy();
        Uri key = ProcessSpDataOperator.getInstance(entry.get()).getKeyUri("sp_key_user_login_state");
        assertTrue(shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getContentObservers(key).isEmpty());
    }

    /** A bad number is refused before any request; a changed number must differ. */
    @Test
    public void badNumberIsRefusedAndAChangedNumberMustDiffer() {
        PhoneNumsLoginActivity bad = login("1380000", "secret6", R.id.text_login);
        assertEquals(bad.getString(R.string.phone_login_num_error), ShadowToast.getTextOfLatestToast());
        assertTrue(!bad.isFinishing());
        // changing the number: the new one must differ from the current one
        Intent replace = new Intent().putExtra(PhoneNumsBaseActivity.TYPE_OPEN, PhoneNumsBaseActivity.TYPE_REPLACE)
                .putExtra("phonenum", "13800000033");
        PhoneNumsBindActivity change = Robolectric.buildActivity(PhoneNumsBindActivity.class, replace).setup().get();
        ((EditText) change.findViewById(R.id.edit_password)).setText("13800000033");
        change.findViewById(R.id.text_get_verify_code).performClick();
        assertEquals(change.getString(R.string.new_phone_can_not_same_old_phone), ShadowToast.getTextOfLatestToast());
    }

    /** An error reply that reaches onSuccess (it has a "status") is no success though its text holds "000". */
    @Test
    public void anErrorReplyHoldingThreeZerosIsNoNewPassword() {
        for (Class<? extends PhoneNumsBaseActivity> page : Arrays.asList(PhoneNumsEnterPasswordActivity.class, PhoneNumsFunlockUserConfirmActivity.class)) {
            Intent intent = new Intent().putExtra(PhoneNumsBaseActivity.TYPE_OPEN, "verify_confirm_for_find_password").putExtra("phonenum", "13800000035");
            PhoneNumsBaseActivity step = Robolectric.buildActivity(page, intent).setup().get();
            step.mPhoneRegScheduling = new PhoneRegScheduling(step) {
                @Override
                public void request(String type, String phone, String code, String password, String url, ResponseCallback callback) {
                    callback.onSuccess("{\"result\":\"102\",\"status\":\"1\",\"time\":\"1500000000\"}");
                }
            };
            if (step instanceof PhoneNumsEnterPasswordActivity) {
                ((EditText) step.findViewById(R.id.edit_enter_pw)).setText("newpass6");
                ((EditText) step.findViewById(R.id.edit_confirm_pw)).setText("newpass6");
            }
            step.findViewById(R.id.text_next_step).performClick();
            assertEquals(page.getSimpleName(), step.getString(R.string.password_save_error), ShadowToast.getTextOfLatestToast());
            assertFalse(step.isFinishing());
        }
    }
}
