package com.evvalio.unlock.boss.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.ui.activities.BindQQActivity;
import com.evvalio.unlock.boss.client.ui.activities.UserCenterActivity;
import com.evvalio.unlock.boss.logic.UserLogic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.share.StubShare;

/** 我的资料 (the 我的 tab's profile page): the nickname (an empty one refused) and the QQ binding, against the local backend. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void anEmptyNicknameIsRefusedAndANewOneIsSaved() throws Exception {
        EarnLoopTest.register();
        UserCenterActivity profile = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        LockSettingsTest.tapRow(profile, 6);
        Activity edit = EarnLoopTest.start(shadowOf(profile).getNextStartedActivity());
        EditText name = (EditText) ((ViewGroup) edit.findViewById(R.id.layout_center)).getChildAt(0);
        name.setText("");
        edit.findViewById(R.id.btn_submit).performClick();
        assertEquals("修改内容不可以为空", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        name.setText("小老板");
        edit.findViewById(R.id.btn_submit).performClick();
        EarnLoopTest.until(edit::isFinishing);
        // the profile page hears of the change and shows the new name
        EarnLoopTest.until(() -> "小老板".equals(nickname(profile)));
        assertEquals("小老板", nickname(profile));
    }

    /** A gender change made offline is reported as failed, and the next change (the job) saves the gender as it was. */
    @Test
    public void aFailedGenderChangeIsReportedAndNotSavedWithTheNextChange() throws Exception {
        EarnLoopTest.register();
        UserCenterActivity profile = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        Integer gender = UserLogic.getInstance(profile).getUserFromLocal().getGender();
        ConnectivityManager connectivity = (ConnectivityManager) profile.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LockSettingsTest.tapRow(profile, 7);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(gender != null && gender == 1 ? 0 : 1);
        shadowOf(connectivity).setActiveNetworkInfo(online);
        assertEquals("修改失败", ShadowToast.getTextOfLatestToast());
        LockSettingsTest.tapRow(profile, 9);
        ListView jobs = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        final String job = (String) jobs.getAdapter().getItem(0);
        jobs.performItemClick(null, 0, 0);
        EarnLoopTest.until(() -> job.equals(UserLogic.getInstance(profile).getUserFromLocal().getLabel()));
        assertEquals(gender, UserLogic.getInstance(profile).getUserFromLocal().getGender());
    }

    private static String nickname(UserCenterActivity profile) {
        return ((TextView) profile.getItemLayout().getChildAt(6).findViewById(R.id.item_right_textview)).getText().toString();
    }

    @Test
    public void qqIsBoundWithTheProfileTheQqSignInGives() throws Exception {
        EarnLoopTest.register();
        System.setProperty(StubShare.RESULT, "{\"openid\":\"o1\",\"access_token\":\"a1\",\"nickname\":\"QQ老板\","
                + "\"figureurl_qq_2\":\"http://static.example/qq.png\",\"city\":\"深圳\",\"gender\":\"男\"}");
        try {
            UserCenterActivity profile = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
            LockSettingsTest.tapRow(profile, 4);
            Activity bind = EarnLoopTest.start(shadowOf(profile).getNextStartedActivity());
            ((EditText) bind.findViewById(R.id.bind_qq_edt)).setText("12345678");
            Button commit = (Button) bind.findViewById(R.id.bind_qq_commit);
            commit.performClick();
            EarnLoopTest.until(() -> "确定绑定".equals(commit.getText().toString()));
            commit.performClick();
            EarnLoopTest.until(bind::isFinishing);
            assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
            assertEquals("12345678", UserLogic.getInstance(bind).getUserFromLocal().getQq());
            assertEquals("QQ老板", UserLogic.getInstance(bind).getUserFromLocal().getNickname());
        } finally {
            System.clearProperty(StubShare.RESULT);
        }
    }

    /** A QQ profile lacking one of its fields (here the city) is not offered for binding: the screen stays at its first step. */
    @Test
    public void aQqProfileLackingAFieldIsNotOfferedForBinding() throws Exception {
        EarnLoopTest.register();
        System.setProperty(StubShare.RESULT, "{\"openid\":\"o1\",\"access_token\":\"a1\",\"nickname\":\"QQ老板\","
                + "\"figureurl_qq_2\":\"http://static.example/qq.png\",\"gender\":\"男\"}");
        try {
            Activity bind = Robolectric.buildActivity(BindQQActivity.class).setup().get();
            ((EditText) bind.findViewById(R.id.bind_qq_edt)).setText("12345678");
            Button commit = (Button) bind.findViewById(R.id.bind_qq_commit);
            commit.performClick();
            ShadowLooper.idleMainLooper();
            assertEquals("去绑定", commit.getText().toString());
        } finally {
            System.clearProperty(StubShare.RESULT);
        }
    }
}
