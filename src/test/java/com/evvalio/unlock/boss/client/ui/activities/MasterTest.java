package com.evvalio.unlock.boss.client.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.EarnLoopTest;
import com.evvalio.unlock.boss.client.MineJobsTest;
import com.evvalio.unlock.boss.client.Logic.NovicePageLogic;
import com.evvalio.unlock.boss.client.obj.HomeTaskItem;
import com.evvalio.unlock.boss.client.ui.activities.signTask.NewRankListActivity;
import com.evvalio.unlock.boss.client.ui.fragment.MainTabsTest;
import com.evvalio.unlock.boss.controller.phone.reg.PhoneRegScheduling;
import com.evvalio.unlock.boss.logic.RealTimeUserLogic;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.obj.RealTimeUser;
import com.obvelia.phone.register.utils.ResponseCallback;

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

/**
 * Master and disciple on the local backend: a friend's invite code makes the friend the master (kept in the user,
 * shown on the master's card with the share earned from this disciple); back on the master's account its
 * disciple, its share income and its place on the disciples' board; the master's tasks make it a VIP master (the
 * disciple's home shows 联系师父 and the VIP card); the disciple, its novice flow open, opening the app gets the
 * novice bonus hint (OpenClientLogic's pick for a user with a master).
 */
@RunWith(RobolectricTestRunner.class)
public class MasterTest {

    /** Polls done for up to 15 s, idling the main looper (the local servers answer on other threads). */
    public static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.call() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /** One step of the phone binding (PhoneRegScheduling's request) with the password secret6; it must succeed. */
    public static void phone(String step, String mobile, String code, String url) throws Exception {
        final List<String> done = new ArrayList<>();
        new PhoneRegScheduling(Robolectric.buildActivity(Activity.class).setup().get()).request(step, mobile, code, "secret6", url,
                new ResponseCallback() {
                    public void onSuccess(String jsonData) {
                        done.add("ok");
                    }

                    public void onFailure(String jsonData) {
                        done.add(jsonData);
                    }
                });
        await(() -> !done.isEmpty());
        assertEquals("ok", done.get(0));
    }

    /** The user as the backend has it now (RealTimeUserLogic's fetch). */
    public static RealTimeUser realtime(Application app) throws Exception {
        final List<RealTimeUser> realtime = new ArrayList<>();
        RealTimeUserLogic.getInstance(app).getNetRealTimeUser(new RealTimeUserLogic.Callback() {
            public void onSuccess(RealTimeUser user) {
                realtime.add(user);
            }

            public void onFailure(String err) {
            }
        });
        await(() -> !realtime.isEmpty());
        return realtime.get(0);
    }

    @Test
    public void theInviteCodeMakesAMasterWhoGetsTheDiscipleAndItsShare() throws Exception {
        LocalServers.start();
        Application app = RuntimeEnvironment.getApplication();
        UserLogic users = UserLogic.getInstance(app);
        // the master: an account bound to a phone, so it can sign in again
        EarnLoopTest.register();
        final String master = users.getTianHao(), mobile = "13800000051";
        phone("register_phone_nums", mobile, null, "/account/verify/register");
        phone("commit_password_nums_for_bind", mobile, LocalServers.backend().smsCode(mobile), "/account/mobile/setup");
        // the master's 收徒 tab, open from here on: no disciple yet
        BossApplication.getProcessDataSPOperator().putValue("db_bosslocker_fir_install_flag", true);
        final Activity main = Robolectric.buildActivity(BossMainActivity.class,
                new Intent(app, BossMainActivity.class).putExtra("open_type", "type_recruit_share")).setup().get();
        await(() -> main.findViewById(R.id.pupil_tv_count) != null);
        final TextView disciples = (TextView) main.findViewById(R.id.pupil_tv_count), share = (TextView) main.findViewById(R.id.reward_tv_count);
        assertEquals("0", disciples.getText().toString());

        // the disciple: a new account on this device (bound to a phone, to sign in again) enters the master's invite code
        users.clearAllUserData();
        EarnLoopTest.register();
        final String discipleMobile = "13800000058";
        phone("register_phone_nums", discipleMobile, null, "/account/verify/register");
        phone("commit_password_nums_for_bind", discipleMobile, LocalServers.backend().smsCode(discipleMobile), "/account/mobile/setup");
        final List<Integer> gain = new ArrayList<>();
        NovicePageLogic.getInstance(app).commitInviteCode(master, new NovicePageLogic.CallBack() {
            public void onSuccess(int income) {
                gain.add(income);
            }

            public void onFailed(String message) {
                gain.add(-1);
            }
        });
        await(() -> !gain.isEmpty());
        assertEquals(100, (int) gain.get(0));
        assertEquals(master, users.getUserFromLocal().getMaster());
        // the master (Lv1) is below the catalogue's vipMaster level 2: the plain card
        final Activity card = Robolectric.buildActivity(MasterActivity.class).setup().get();
        await(() -> card.findViewById(R.id.text_code_value) != null
                && ((TextView) card.findViewById(R.id.text_code_value)).getText().toString().equals(master));
        assertEquals(master, ((TextView) card.findViewById(R.id.text_code_value)).getText().toString());
        assertEquals("0.01元", ((TextView) card.findViewById(R.id.text_history_value)).getText().toString());

        // the master signs in again: the tab's refresh shows one disciple and 10% of its 0.1 yuan; first on this
        // period's disciples' board
        phone("login_by_phone_nums", mobile, null, "/account/tpad/login");
        main.findViewById(R.id.base_ref).performClick();
        await(() -> "0.01".equals(share.getText().toString()));
        assertEquals("1", disciples.getText().toString());
        assertEquals("0.01", share.getText().toString());
        final Activity board = Robolectric.buildActivity(NewRankListActivity.class, new Intent()).setup().get();
        await(() -> board.findViewById(R.id.left_textview) != null
                && ((TextView) board.findViewById(R.id.left_textview)).getText().toString().startsWith("当前排名"));
        assertTrue(((TextView) board.findViewById(R.id.left_textview)).getText().toString().matches("当前排名: \\d+"));

        // the master's day of the catalogue's tasks raises it to Lv2, VIP: the disciple's home shows 联系师父, which opens the VIP card
        MineJobsTest.earn();
        phone("login_by_phone_nums", discipleMobile, null, "/account/tpad/login");
        BossApplication.getProcessDataSPOperator().putValue("db_bosslocker_fir_install_flag", true);
        BossMainActivity home = Robolectric.buildActivity(BossMainActivity.class, new Intent().putExtra("open_type", "type_home")).setup().get();
        final GridView grid = (GridView) home.findViewById(R.id.home_task_gridView_new);
        MainTabsTest.settle(() -> "联系师父".equals(((HomeTaskItem) grid.getAdapter().getItem(grid.getAdapter().getCount() - 1)).getName()));
        while (shadowOf(home).getNextStartedActivity() != null) ;
        grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).findViewById(R.id.task_rl).performClick();
        final Activity vip = EarnLoopTest.start(shadowOf(home).getNextStartedActivity());
        await(() -> vip.findViewById(R.id.btn_call_master) != null);
        assertEquals("邀请码：\n" + master, ((TextView) vip.findViewById(R.id.text_code)).getText().toString());
        assertTrue(((ImageView) vip.findViewById(R.id.image_vip_master_0)).getDrawable() != null);

        // the disciple (its novice flow open) opening the app (the first open on this device; the tabs above were
        // opened from screens) is shown BonusActivity's novice bonus hint
        final BossMainActivity open = MainStartJobsTest.start();
        final List<String> opened = new ArrayList<>();
        await(() -> {
            for (Intent i = shadowOf(open).getNextStartedActivity(); i != null; i = shadowOf(open).getNextStartedActivity())
                opened.add(i.getComponent().getShortClassName() + " " + i.getStringExtra(BonusActivity.BONUS_TYPE));
            return opened.contains(".client.ui.activities.BonusActivity novice_bonus_hint");
        });
        assertTrue(opened.toString(), opened.contains(".client.ui.activities.BonusActivity novice_bonus_hint"));
    }
}
