package com.evvalio.unlock.boss.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evvalio.unlock.boss.Constants;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.ttkaifazu.HighPriceTest;
import com.evvalio.unlock.boss.client.ui.activities.ADBannerActivity;
import com.evvalio.unlock.boss.client.ui.activities.ADBannerActivity_Video;
import com.evvalio.unlock.boss.client.ui.activities.QhbActivity;
import com.evvalio.unlock.boss.client.ui.activities.SimpleMakeMoneyActivity;
import com.evvalio.unlock.boss.client.ui.activities.SimplemMakeMoneyTransitionPageActivity;
import com.evvalio.unlock.boss.client.ui.activities.signTask.SignFootprintActivity;
import com.evvalio.unlock.boss.client.ui.activities.signTask.SignTaskActivity;
import com.evvalio.unlock.boss.client.utils.log.BannerAdLogUtils;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.obj.BossLogInfo;
import com.evvalio.unlock.boss.obj.User;
import com.obvelia.common.utils.FileUtils;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.tt.task.obj.Task;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.LocalServers;

/**
 * The earning screens against the local backend: the easy-money list's red packet and click tasks, and the
 * daily sign-in with its sign record's red packet.
 */
@RunWith(RobolectricTestRunner.class)
public class EarnLoopTest {

    /** Polls done for up to ~30 s: the ad task's watch timer alone runs 10 s of real time. */
    public static void until(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1500 && !done.call(); i++) {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    public static void register() throws Exception {
        LocalServers.start();
        final List<Object> done = new ArrayList<>();
        UserLogic.getInstance(RuntimeEnvironment.getApplication()).handyRegister(new UserLogic.Callback() {
            @Override
            public void onSuccess(User user) {
                done.add(user);
            }

            @Override
            public void onFailure(String error) {
                done.add(error);
            }
        });
        until(() -> !done.isEmpty());
        assertTrue(done.get(0) instanceof User);
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent)
                .setup().get();
    }

    /** Every host the screens call is answered on this machine. */
    @Before
    public void localServers() {
        LocalServers.start();
    }

    private static ListView easyMoneyList(Activity list) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460001234567890");
        final ListView listView = (ListView) list.findViewById(R.id.listView);
        until(() -> listView.getAdapter().getCount() >= 6);
        assertEquals(6, listView.getAdapter().getCount() - listView.getFooterViewsCount());
        return listView;
    }

    /** 抢红包: the transition page, the watched ad, the packet's button pays the task's gain and opens the packet. */
    @Test
    public void redPacketTaskFromTheEasyMoneyListPaysAndOpensThePacket() throws Exception {
        register();
        final Activity list = Robolectric.buildActivity(SimpleMakeMoneyActivity.class).setup().get();
        easyMoneyList(list).performItemClick(null, 4, 4);
        Intent transit = shadowOf(list).getNextStartedActivity();
        assertEquals(SimplemMakeMoneyTransitionPageActivity.class.getName(), transit.getComponent().getClassName());

        Activity page = start(transit);
        page.findViewById(R.id.make_money).performClick();
        Intent adTask = shadowOf(page).getNextStartedActivity();
        assertEquals(ADBannerActivity.class.getName(), adTask.getComponent().getClassName());

        final int before = AvailLogic.getInstance().getIntNewAvail();
        final Activity ad = start(adTask);
        final View grab = ad.findViewById(R.id.qhb_btn_normal);
        until(grab::isEnabled);
        grab.performClick();
        until(() -> AvailLogic.getInstance().getIntNewAvail() > before);
        assertEquals(before + 20, AvailLogic.getInstance().getIntNewAvail());
        assertEquals(QhbActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
    }

    /** 点赚 and 看视频: a tapped ad pays its bonus, the amount the app shows and adds and the backend books. */
    @Test
    public void tappedAdOfTheClickTasksPaysWhatTheAppAdds() throws Exception {
        register();
        final Activity list = Robolectric.buildActivity(SimpleMakeMoneyActivity.class).setup().get();
        ListView listView = easyMoneyList(list);
        for (int row : new int[]{2, 5}) {
            listView.performItemClick(null, row, row);
            Thread.sleep(1100); // the list takes one tap a second
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            Activity ad = start(shadowOf(list).getNextStartedActivity());
            final int before = AvailLogic.getInstance().getIntNewAvail();
            if (ad instanceof ADBannerActivity_Video) ((ADBannerActivity_Video) ad).onAdClick("local-video", "1");
            else ((ADBannerActivity) ad).onAdClick("local-3", "2");
            ShadowLooper.idleMainLooper(11, java.util.concurrent.TimeUnit.SECONDS);
            until(() -> AvailLogic.getInstance().getIntNewAvail() > before);
            assertEquals(before + 100, AvailLogic.getInstance().getIntNewAvail());
            assertEquals(before + 100, HighPriceTest.backendAvail(ad));
            assertEquals(row == 5, ad instanceof ADBannerActivity_Video);
        }
    }

    /** The ad pages started without a task close; started without an open type they still show the task. */
    @Test
    public void adPagesWithoutTaskCloseAndWithoutOpenTypeShowTheTask() throws Exception {
        assertTrue(Robolectric.buildActivity(ADBannerActivity_Video.class, new Intent()).setup().get().isFinishing());
        Task task = GsonUtils.loadAs("{\"name\":\"看视频\",\"repeated\":1,\"configObj\":{\"tips\":\"看完领奖励\"}}", Task.class);
        Intent noOpen = new Intent().putExtra("task", task).putExtra("name", "看视频");
        Activity video = Robolectric.buildActivity(ADBannerActivity_Video.class, noOpen).setup().get();
        assertEquals("看完领奖励", ((TextView) video.findViewById(R.id.ad_decr_sp)).getText().toString());
        assertFalse(Robolectric.buildActivity(ADBannerActivity.class, noOpen).setup().get().isFinishing());
    }

    /** The ads' log keeps what is written while its upload is under way. */
    @Test
    public void adLogKeepsTheEntriesWrittenWhileItsUploadIsUnderway() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final File adLog = new File(Constants.FILE_BOSSLOCK_LOG, "banner_ad_log.txt");
        adLog.delete();
        BossLogInfo sent = new BossLogInfo();
        sent.setName("sent");
        BannerAdLogUtils.getInstance(app).writeToLocalLogFile(sent);
        BannerAdLogUtils.getInstance(app).commitLogToServer();
        BossLogInfo later = new BossLogInfo();
        later.setName("later");
        BannerAdLogUtils.getInstance(app).writeToLocalLogFile(later);
        final String written = FileUtils.getStringFromTxt(adLog.getPath());
        until(() -> !written.equals(FileUtils.getStringFromTxt(adLog.getPath())));
        assertEquals(GsonUtils.toJson(later), FileUtils.getStringFromTxt(adLog.getPath()));
    }

    @Test
    public void dailySignInPaysOnceAndShowsTheSignedPage() throws Exception {
        register();
        final int before = AvailLogic.getInstance().getIntNewAvail();
        final Activity sign = Robolectric.buildActivity(SignTaskActivity.class).setup().get();
        // Only the app's own share-success and bonus broadcasts reach the sign page: its receiver is not exported.
        int notExported = 0;
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.getIntentFilter().hasAction(SignTaskActivity.ACTION_WECHAT_SHARE_SUC)) notExported += w.flags & Context.RECEIVER_NOT_EXPORTED;
        }
        assertEquals(Context.RECEIVER_NOT_EXPORTED, notExported);
        final Button button = (Button) sign.findViewById(R.id.sign_bt_normal);
        until(() -> button.getVisibility() == android.view.View.VISIBLE && button.hasOnClickListeners());
        button.performClick();
        until(() -> AvailLogic.getInstance().getIntNewAvail() > before);
        assertTrue(AvailLogic.getInstance().getIntNewAvail() > before);
        until(() -> button.getVisibility() != android.view.View.VISIBLE);
        assertTrue(button.getVisibility() != android.view.View.VISIBLE);
        // The signed page leads to the sign record, where the streak's red packet waits.
        sign.findViewById(R.id.sign_bt_share).performClick();
        Intent record = shadowOf(sign).getNextStartedActivity();
        assertEquals(SignFootprintActivity.class.getName(), record.getComponent().getClassName());
        Activity footprint = start(record);
        assertEquals("当前红包可领取", ((android.widget.TextView) footprint.findViewById(R.id.bonus_hint)).getText().toString());
        final int signed = AvailLogic.getInstance().getIntNewAvail();
        footprint.findViewById(R.id.sign_bonus).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bonus_img).performClick();
        final android.widget.TextView hint = (android.widget.TextView) footprint.findViewById(R.id.bonus_hint);
        until(() -> "当前红包已经领取".equals(hint.getText().toString()));
        assertEquals("当前红包已经领取", hint.getText().toString());
        assertEquals(signed + 200, HighPriceTest.backendAvail(footprint));
    }
}
