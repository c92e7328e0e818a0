package com.evvalio.unlock.boss.client.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.callevel.gaode_navilbs.LocationUtils;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.Logic.NovicePageLogic;
import com.evvalio.unlock.boss.client.dialog.MyQRDialogFragment;
import com.evvalio.unlock.boss.client.ui.activities.BossMainActivity;
import com.evvalio.unlock.boss.client.ui.activities.NoticeWebActivity;
import com.evvalio.unlock.boss.controller.tpad.share.TpShareScheduling;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.obj.User;
import com.evvalio.unlock.boss.utils.BossLockLogUtils;
import com.evvalio.unlock.boss.utils.ParamsUtils;
import com.umeng.onlineconfig.OnlineConfigAgent;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import stubs.server.LocalServers;

/** The launcher's tabs, each reached the way the program routes to it (open_type or a tab tap). */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @Before
    public void setUp() {
        LocalServers.start();
        BossApplication.getProcessDataSPOperator().putValue("db_bosslocker_fir_install_flag", true);
    }

    private static BossMainActivity open(String openType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BossMainActivity.class).putExtra("open_type", openType);
        BossMainActivity activity = Robolectric.buildActivity(BossMainActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    /** Lets the main looper and the replies of the local servers (other threads) run for a while. */
    public static void settle() {
        settle(() -> true);
    }

    /** As settle(), then on until done holds (at most ~15 s more): a slow machine's replies come later. */
    public static void settle(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 500 && (i < 30 || !done.getAsBoolean()); i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static <T extends Fragment> T shown(BossMainActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void homeShowsTheBalanceAndTheTaskGrid() {
        HomeFragmentNew home = shown(open("type_home"), HomeFragmentNew.class);
        TextView balance = (TextView) home.getView().findViewById(R.id.home_title_left_new);
        assertTrue(balance.getText().toString(), balance.getText().toString().startsWith("余额: "));
        assertTrue(((GridView) home.getView().findViewById(R.id.home_task_gridView_new)).getAdapter().getCount() > 0);
        // the IP look-up answers the caller's own address, kept for the log uploads
        settle(() -> !BossApplication.getProcessDataSPOperator().getValueByKey("netip", "").isEmpty());
        assertEquals("127.0.0.1", BossApplication.getProcessDataSPOperator().getValueByKey("netip", ""));
    }

    /** The home ticker shows each of the two home notices in turn; a tap on it, or on the bar beside it, opens the page of the one shown. */
    @Test
    public void homeNoticesOpenTheirPages() {
        BossMainActivity activity = open("type_home");
        View home = shown(activity, HomeFragmentNew.class).getView();
        Set<String> opened = new TreeSet<>();
        for (int i = 0; i < 2; i++) {
            ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
            while (shadowOf(activity).getNextStartedActivity() != null) ;
            List<String> pages = new ArrayList<>();
            for (int tapped : new int[] {R.id.message_right_tv_new, R.id.message_rl_new}) {
                home.findViewById(tapped).performClick();
                pages.add(shadowOf(activity).getNextStartedActivity().getStringExtra(NoticeWebActivity.LINKURL));
            }
            opened.add(String.join(" ", pages));
        }
        assertEquals("[http://static.example/notice/1.html http://static.example/notice/1.html, "
                + "http://static.example/notice/2.html http://static.example/notice/2.html]", opened.toString());
    }

    /**
     * At its start the app locates the device from its last fix (the AMap stand-in looks up no address: the city is
     * empty), and the request params and the lock log carry that location and its city.
     */
    @Test
    public void theStartLocatesTheDeviceForTheParamsAndTheLockLog() throws Exception {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        // the device's LocationManager as the app's locator reads it (its context is the first start's in this JVM)
        Context located = ReflectionHelpers.getField(LocationUtils.getInstance(RuntimeEnvironment.getApplication()), "mContext");
        shadowOf((LocationManager) located.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        open("type_home");
        settle(() -> BossApplication.getProcessDataSPOperator().getValueByKey("sp_key_local_lbs_info", "").contains("\"GD\""));
        JSONObject params = ParamsUtils.getInstance(RuntimeEnvironment.getApplication()).pramsNormal();
        JSONObject lbs = new JSONObject(params.getJSONObject("firmware").getString("user_lbs_info"));
        assertEquals("GD", lbs.getString("Locationfrom"));
        assertEquals(31.23, lbs.getDouble("LocationLat"), 1e-9);
        assertEquals("", lbs.getString("LocationCity"));
        assertEquals("", BossLockLogUtils.getInstance(RuntimeEnvironment.getApplication())
                .saveADBnnerLogInfo("GDT", "local-lock", System.currentTimeMillis(), "show", "锁屏").getLocationCity());
    }

    /**
     * A new user's first earning (the share page task's 0.1 yuan) counts into today's income, as the backend counts it.
     * The user is registered here: in one JVM the app would go on with the user of an earlier test.
     */
    @Test
    public void homeBarShowsTodaysIncomeFromTheFirstEarning() {
        List<Object> registered = new ArrayList<>();
        UserLogic.getInstance(RuntimeEnvironment.getApplication()).handyRegister(new UserLogic.Callback() {
            public void onSuccess(User user) { registered.add(user); }
            public void onFailure(String error) { registered.add(error); }
        });
        settle(() -> !registered.isEmpty());
        assertTrue(registered.toString(), registered.get(0) instanceof User);
        BossMainActivity activity = open("type_home");
        NovicePageLogic.getInstance(activity).commitShareTask(null);
        settle(() -> AvailLogic.getInstance().getIntNewAvail() == 100);
        HomeFragmentNew home = shown(activity, HomeFragmentNew.class);
        home.updateAvail();
        assertEquals("今日收入: 0.1", ((TextView) home.getView().findViewById(R.id.home_title_right_new)).getText().toString());
    }

    @Test
    public void recruitShowsItsPagesAndCopiesTheInviteText() {
        BossMainActivity activity = open("type_recruit_share");
        RecruitFragment recruit = shown(activity, RecruitFragment.class);
        ViewPager pager = (ViewPager) recruit.getView().findViewById(R.id.slidingtab_baselayout_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("收徒说明", pager.getAdapter().getPageTitle(1).toString());
        activity.findViewById(R.id.item_recruit_bt_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getText().toString();
        assertTrue(copied, copied.startsWith("解锁手机就能赚零花钱") && copied.contains("http"));
    }

    /** Leaving the recruit screen while the share texts it fetched on its return still wait for the main thread. */
    @Test
    public void leavingTheRecruitScreenBeforeItsShareTextsAreShown() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BossMainActivity.class).putExtra("open_type", "type_recruit_share");
        ActivityController<BossMainActivity> controller = Robolectric.buildActivity(BossMainActivity.class, intent).setup();
        settle();
        Handler fetched = null;
        for (Fragment f : shown(controller.get(), RecruitFragment.class).getChildFragmentManager().getFragments()) {
            if (f instanceof ShareRecruitFragment) fetched = ReflectionHelpers.getField(f, "handler");
        }
        controller.pause().resume();   // back on the screen: its share texts are fetched again
        for (long end = System.currentTimeMillis() + 15000; !fetched.hasMessages(100) && System.currentTimeMillis() < end; ) {
            Thread.sleep(5);
        }
        assertTrue(fetched.hasMessages(100));
        controller.destroy();   // the user leaves before the main thread has shown them
        ShadowLooper.idleMainLooper();
    }

    /** The recruit screen, with the share texts of share_pupil (a JSON list) in the remote config. */
    private static BossMainActivity recruitWithShareTexts(String sharePupil) throws IOException {
        File settings = File.createTempFile("online-config", ".properties");
        try (Writer out = new OutputStreamWriter(new FileOutputStream(settings), "UTF-8")) {
            out.write(new String(Files.readAllBytes(new File(System.getProperty("stubs.data", "stubs/data"), "onlineconfig.properties").toPath()), "UTF-8"));
            out.write("\nshare_pupil=" + sharePupil + "\n");
        }
        System.setProperty(OnlineConfigAgent.SETTINGS_PROPERTY, settings.getPath());
        try {
            return open("type_recruit_share");
        } finally {
            System.clearProperty(OnlineConfigAgent.SETTINGS_PROPERTY);
        }
    }

    private static String shareText(String content) {
        return "{\"image\":\"static.example/share/pupil-1.png\",\"icon\":\"static.example/share/pupil-icon-1.png\",\"url\":\"\",\"content\":\"" + content + "\"}";
    }

    /** Four share texts, one more than the screen's own titles: each has its page and a title. */
    @Test
    public void moreShareTextsThanOwnTitlesEachGetATitledPage() throws IOException {
        BossMainActivity activity = recruitWithShareTexts("[" + shareText("一") + "," + shareText("二") + "," + shareText("三") + "," + shareText("四") + "]");
        ViewPager texts = (ViewPager) activity.findViewById(R.id.tv_content_viewpager);
        assertEquals(4, texts.getAdapter().getCount());
        assertEquals("文案4", texts.getAdapter().getPageTitle(3).toString());
    }

    /** A single share text, fewer than the screen's own three: it alone is shown and copied. */
    @Test
    public void aSingleShareTextTakesThePlaceOfTheOwnThree() throws IOException {
        BossMainActivity activity = recruitWithShareTexts("[" + shareText("快来和我一起用老板锁屏") + "]");
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.tv_content_viewpager)).getAdapter().getCount());
        activity.findViewById(R.id.item_recruit_bt_copy).performClick();
        String copied = ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
        assertTrue(copied, copied.startsWith("快来和我一起用老板锁屏\nhttp"));
    }

    /** The remote config's invite host: the QR dialog's link, and the invite shares it offers. */
    @Test
    public void theQrDialogsInviteLinkHasTheConfiguredHost() {
        BossMainActivity activity = open("type_recruit_share");
        shown(activity, RecruitFragment.class).getBase_back().performClick();
        settle();
        MyQRDialogFragment qr = (MyQRDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("MyQRDialogFragment");
        assertTrue(qr.getShare_url_invite_fromUM(), qr.getShare_url_invite_fromUM().startsWith("http://share-site.example/"));
        assertEquals(2, TpShareScheduling.getInstance(activity).getData().size());
    }

    @Test
    public void withdrawListsTheGoodsFromTheServer() {
        WithdrawFragment withdraw = shown(open("type_exchange_share"), WithdrawFragment.class);
        settle(() -> texts(withdraw.getView(), new ArrayList<String>()).contains("支付宝10元"));
        List<String> shown = texts(withdraw.getView(), new ArrayList<String>());
        assertTrue(shown.toString(), shown.contains("支付宝1元") && shown.contains("支付宝10元"));
    }

    @Test
    public void mineListsItsRows() {
        BossMainActivity activity = open("type_home");
        activity.findViewById(R.id.main_tab_mine).performClick();
        settle();
        NewMypageFragment mine = shown(activity, NewMypageFragment.class);
        List<String> shown = texts(mine.getView(), new ArrayList<String>());
        assertTrue(shown.toString(), shown.contains("收入明细") && shown.contains("客服中心"));
    }

    /** The shown TextView whose text is text. */
    private static View withText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void makeMoneyShowsTheOfferWallPageWhoseTileOpensItsWall() {
        MakeMoneyFragment makeMoney = shown(open("type_makemoney"), MakeMoneyFragment.class);
        boolean hint = false;
        for (String text : texts(makeMoney.getView(), new ArrayList<String>())) {
            hint |= text.startsWith("部分任务可能会无奖励提示");
        }
        assertTrue(hint);
        View tile = withText(makeMoney.getView(), "小趣");
        while (!tile.hasOnClickListeners()) tile = (View) tile.getParent();
        Dialog before = ShadowDialog.getLatestDialog();
        tile.performClick();
        assertTrue(ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
    }
}
