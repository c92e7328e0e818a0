package com.evvalio.unlock.boss.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.Logic.NovicePageLogic;
import com.evvalio.unlock.boss.client.base.ExpandedItemBaseActivity;
import com.evvalio.unlock.boss.client.obj.Goods;
import com.evvalio.unlock.boss.client.obj.HomeTaskItem;
import com.evvalio.unlock.boss.client.ui.activities.BossMainActivity;
import com.evvalio.unlock.boss.client.ui.activities.ChangePlayBaoActivity;
import com.evvalio.unlock.boss.client.ui.activities.MainStartJobsTest;
import com.evvalio.unlock.boss.client.ui.activities.MasterTest;
import com.evvalio.unlock.boss.client.ui.activities.MoneyTasksActivity;
import com.evvalio.unlock.boss.client.ui.activities.NewPlayBaoActivity;
import com.evvalio.unlock.boss.client.ui.activities.NoviceTaskActivity;
import com.evvalio.unlock.boss.client.ui.activities.OrderCommitSucActivity;
import com.evvalio.unlock.boss.client.ui.activities.PersonalDataActivity;
import com.evvalio.unlock.boss.client.ui.activities.SimpleMakeMoneyActivity;
import com.evvalio.unlock.boss.client.ui.activities.TenNoviceTaskActivity;
import com.evvalio.unlock.boss.client.ui.activities.WithdrawActivity;
import com.evvalio.unlock.boss.client.ui.activities.Journal.widget.SortActivity;
import com.evvalio.unlock.boss.client.ui.fragment.MainTabsTest;
import com.evvalio.unlock.boss.controller.tpad.share.TpShareScheduling;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.evvalio.unlock.boss.logic.UserExtraLogic;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.obj.User;
import com.evvalio.unlock.boss.utils.ParamsUtils;
import com.syvaza.SinaWeiBoAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubs.server.LocalServers;

/**
 * Screens reached from the tabs and tiles, started as their callers start them, against the
 * local servers where they talk to the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenFlowsTest {

    private static void await(List<?> results) throws InterruptedException {
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    private static void register() throws InterruptedException {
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
        await(done);
        assertTrue(done.get(0) instanceof User);
    }

    private static <T extends View> List<T> find(View root, Class<T> type, List<T> into) {
        if (type.isInstance(root)) into.add(type.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) find(((ViewGroup) root).getChildAt(i), type, into);
        return into;
    }

    private static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        for (TextView tv : find(activity.getWindow().getDecorView(), TextView.class, new ArrayList<TextView>()))
            out.add(tv.getText().toString());
        return out;
    }

    /** Every host the screens call is answered on this machine. */
    @Before
    public void localServers() {
        LocalServers.start();
        for (int i = 0; i < SINGLETONS.length; i++) earlier[i] = ReflectionHelpers.getStaticField((Class<?>) SINGLETONS[i][0], (String) SINGLETONS[i][1]);
    }

    /** The app's singletons that keep the first application of the JVM: the requests' device id, the account and its data. */
    private static final Object[][] SINGLETONS = {{ParamsUtils.class, "paramsUtils"}, {UserLogic.class, "instance"}, {UserExtraLogic.class, "instance"}};
    private final Object[] earlier = new Object[SINGLETONS.length];

    /** As a new process on a phone of its own (its once-a-device rewards unclaimed by other tests): the singletons are this application's. */
    private static void newPhone() {
        for (Object[] singleton : SINGLETONS) ReflectionHelpers.setStaticField((Class<?>) singleton[0], (String) singleton[1], null);
    }

    /** The other tests go on with the earlier phone. */
    @After
    public void earlierPhone() {
        for (int i = 0; i < SINGLETONS.length; i++) ReflectionHelpers.setStaticField((Class<?>) SINGLETONS[i][0], (String) SINGLETONS[i][1], earlier[i]);
    }

    @Test
    public void alipayBindingChecksBothEntriesThenKeepsTheAccount() throws Exception {
        register();
        Intent intent = new Intent().putExtra("openType", "bindPB");
        Activity bind = Robolectric.buildActivity(NewPlayBaoActivity.class, intent).setup().get();
        List<EditText> edits = find(bind.getWindow().getDecorView(), EditText.class, new ArrayList<EditText>());
        edits.get(0).setText("13800000001");
        edits.get(1).setText("13800000002");
        edits.get(2).setText("张三");
        List<Button> buttons = find(bind.getWindow().getDecorView(), Button.class, new ArrayList<Button>());
        Button commit = buttons.get(buttons.size() - 1);
        commit.performClick();
        assertEquals("两次输入的支付宝账号不一致", ShadowToast.getTextOfLatestToast());

        edits.get(1).setText("13800000001");
        commit.performClick();
        for (int i = 0; i < 500 && !bind.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(bind.isFinishing());
        assertEquals("13800000001", UserExtraLogic.getInstance(bind).getUserExtra().getAlipay());

        // The change screen shows the bound account and name, and its button opens the binding again.
        Activity change = Robolectric.buildActivity(ChangePlayBaoActivity.class).setup().get();
        assertTrue(texts(change).contains("13800000001"));
        assertTrue(texts(change).contains("张三"));
        change.findViewById(R.id.ti_jiao).performClick();
        assertEquals(NewPlayBaoActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void channelOrderChangedByDraggingIsHandedBack() {
        Intent intent = new Intent().putExtra("jorunData", "热搜,头条,社会");
        Activity sort = Robolectric.buildActivity(SortActivity.class, intent).setup().get();
        View decor = sort.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        GridView grid = (GridView) sort.findViewById(R.id.activity_grid_view_sort_main);
        View last = grid.getChildAt(2);
        View first = grid.getChildAt(0);
        grid.getOnItemLongClickListener().onItemLongClick(grid, last, 2, 2);
        grid.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, first.getLeft() + 1, first.getTop() + 1, 0));
        sort.onBackPressed();
        assertEquals(2, shadowOf(sort).getResultCode());
        assertEquals("社会,热搜,头条", shadowOf(sort).getResultIntent().getStringExtra("data"));
    }

    @Test
    public void namedHighPriceTaskOpensTheHighPriceTabOnce() {
        Intent intent = new Intent().putExtra("highPriceTaskName", "某高价任务");
        MoneyTasksActivity tasks = Robolectric.buildActivity(MoneyTasksActivity.class, intent).setup().get();
        assertEquals(1, tasks.getSelectedIndex());
        Intent next = shadowOf(tasks).getNextStartedActivity();
        assertTrue(next == null || !MoneyTasksActivity.class.getName().equals(next.getComponent().getClassName()));
    }

    @Test
    public void tenYuanOrderSuccessTellsOfTheGiftedApprenticeAndSharesTheInviteLink() throws Exception {
        register();
        Intent intent = new Intent().putExtra("price", 10000);
        Activity suc = Robolectric.buildActivity(OrderCommitSucActivity.class, intent).setup().get();
        assertTrue(texts(suc).contains("赠送的1名徒弟已经到账哟~"));
        suc.findViewById(R.id.bt_left).performClick();   // 分享好友
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.syvaza_dialog_gridView)).performItemClick(null, 2, 2);   // 新浪微博
        java.lang.reflect.Field link = SinaWeiBoAPI.class.getDeclaredField("linkURL");
        link.setAccessible(true);
        String url = (String) link.get(TpShareScheduling.getInstance(suc).getSinaWeiBoAPI());
        assertTrue(url, url.matches("http://share-site\\.example/\\d+/lbsp/share\\?account=" + UserLogic.getInstance(suc).getTianHao()));
    }

    @Test
    public void tenYuanNoviceWithdrawOpensAtExactlyTenYuan() {
        NovicePageLogic.getInstance(RuntimeEnvironment.getApplication()).saveNovicePageMoneySign(10);
        AvailLogic.getInstance().updateNewAvail(10000);
        Activity ten = Robolectric.buildActivity(TenNoviceTaskActivity.class).setup().get();
        ten.findViewById(R.id.novice_commit).performClick();
        Intent next = shadowOf(ten).getNextStartedActivity();
        assertEquals(WithdrawActivity.class.getName(), next.getComponent().getClassName());
        Goods goods = (Goods) next.getSerializableExtra("withdraw_goods");
        assertEquals("102", goods.getId());
        assertEquals(10000, goods.getPrice());
    }

    /** The home's 1元提现 slot, once the start has the backend's order status. */
    private static View oneYuanSlot(BossMainActivity main) {
        main.findViewById(R.id.main_tab_home).performClick();
        GridView grid = (GridView) main.findViewById(R.id.home_task_gridView_new);
        MainTabsTest.settle(() -> "1元提现".equals(((HomeTaskItem) grid.getAdapter().getItem(3)).getName()));
        assertEquals("1元提现", ((HomeTaskItem) grid.getAdapter().getItem(3)).getName());
        while (shadowOf(main).getNextStartedActivity() != null) ;
        return grid.getAdapter().getView(3, null, grid).findViewById(R.id.task_rl);
    }

    /** The app's start, past the first-install guide, on the tab of openType. */
    private static BossMainActivity start(String openType) {
        BossApplication.getProcessDataSPOperator().putValue("db_bosslocker_fir_install_flag", true);
        return Robolectric.buildActivity(BossMainActivity.class, new Intent().putExtra("open_type", openType)).setup().get();
    }

    /** Each row's title, and its right text (none once it is done). */
    private static String rows(ExpandedItemBaseActivity page) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < page.getItemLayout().getChildCount(); i++) {
            View row = page.getItemLayout().getChildAt(i);
            if (row.findViewById(R.id.item_left_title) == null) continue;
            String right = ((TextView) row.findViewById(R.id.item_right_textview)).getText().toString();
            rows.add(((TextView) row.findViewById(R.id.item_left_title)).getText() + (right.isEmpty() ? "" : " " + right));
        }
        return rows.toString();
    }

    /**
     * A new user's home offers 1元提现, which opens the novice page; its rows open their screens and are done only
     * after what they name: a 看看 (among the day's tasks), the profile's reward.
     */
    @Test
    public void aNewUsersOneYuanPageRowsAreDoneByWhatTheyName() throws Exception {
        newPhone();
        register();
        BossMainActivity main = start("type_home");
        oneYuanSlot(main).performClick();
        ActivityController<NoviceTaskActivity> page = Robolectric.buildActivity(NoviceTaskActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        MainTabsTest.settle(() -> !rows(page.get()).contains("正在加载"));
        assertEquals("[完成1次看看 去完成, 完成1次点赚 去完成, 完善个人资料 0.1元]", rows(page.get()));
        LockSettingsTest.tapRow(page.get(), 0);
        assertEquals(SimpleMakeMoneyActivity.class.getName(), shadowOf(page.get()).getNextStartedActivity().getComponent().getClassName());
        LockSettingsTest.tapRow(page.get(), 2);
        Intent profile = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(PersonalDataActivity.class.getName(), profile.getComponent().getClassName());

        MineJobsTest.earn(); // the day's tasks, a 看看 and a 点赚 among them
        page.pause().resume();
        MainTabsTest.settle(() -> rows(page.get()).startsWith("[完成1次看看,"));
        assertEquals("[完成1次看看, 完成1次点赚, 完善个人资料 0.1元]", rows(page.get()));
        PersonalDataActivity personal = (PersonalDataActivity) EarnLoopTest.start(profile);
        NovicePageLogic.getInstance(personal).commitPersonData(personal); // what its 提交 sends once the profile is filled
        MainTabsTest.settle(personal::isFinishing);
        page.pause().resume();
        MainTabsTest.settle(() -> rows(page.get()).endsWith("完善个人资料]"));
        assertEquals("[完成1次看看, 完成1次点赚, 完善个人资料]", rows(page.get()));
    }

    /** On the novice profile page a gender change made offline is reported as failed, and the next change (the job) saves the gender as it was. */
    @Test
    public void aFailedGenderChangeOnTheNoviceProfileIsReportedAndNotSavedWithTheNextChange() throws Exception {
        newPhone();
        register();
        PersonalDataActivity personal = Robolectric.buildActivity(PersonalDataActivity.class, new Intent(RuntimeEnvironment.getApplication(), PersonalDataActivity.class)
                .putExtra(PersonalDataActivity.OPEN_TYPE, PersonalDataActivity.Novice)).setup().get();
        Integer gender = UserLogic.getInstance(personal).getUserFromLocal().getGender();
        ConnectivityManager connectivity = (ConnectivityManager) personal.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LockSettingsTest.tapRow(personal, 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(gender != null && gender == 1 ? 0 : 1);
        shadowOf(connectivity).setActiveNetworkInfo(online);
        assertEquals("修改失败", ShadowToast.getTextOfLatestToast());
        LockSettingsTest.tapRow(personal, 3);
        ListView jobs = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        final String job = (String) jobs.getAdapter().getItem(0);
        jobs.performItemClick(null, 0, 0);
        EarnLoopTest.until(() -> job.equals(UserLogic.getInstance(personal).getUserFromLocal().getLabel()));
        assertEquals(gender, UserLogic.getInstance(personal).getUserFromLocal().getGender());
    }

    /** An APK carrying its sharer (META-INF/master-<code>): a new user's first open gets the sharer's red packet. */
    @Test
    public void anApkCarryingItsSharerGivesTheNewUserTheSharersRedPacket() throws Exception {
        newPhone();   // the invite is once a device
        register();   // the sharer
        UserLogic users = UserLogic.getInstance(RuntimeEnvironment.getApplication());
        String master = users.getTianHao();
        users.clearAllUserData();
        File apk = File.createTempFile("boss", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("META-INF/master-" + master));
            zip.write(("{\"loginName\":\"" + master + "\"}").getBytes("UTF-8"));
        }
        RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir = apk.getPath();
        BossMainActivity main = MainStartJobsTest.start();
        MasterTest.await(() -> main.getSupportFragmentManager().findFragmentByTag("ShareUserDialogRedPacketFragment") != null);
        View packet = main.getSupportFragmentManager().findFragmentByTag("ShareUserDialogRedPacketFragment").getView();
        assertEquals("红包0.1元已存入你的账户", ((TextView) packet.findViewById(R.id.tv_content)).getText().toString());
    }

    /** The user earns and withdraws 1元 to an Alipay account through WithdrawActivity. */
    public static void withdrawOneYuan() throws Exception {
        MineJobsTest.earn();
        Goods oneYuan = MineJobsTest.cheapestGoods(Robolectric.buildActivity(Activity.class).setup().get());
        assertEquals("100", oneYuan.getId());
        Activity form = Robolectric.buildActivity(WithdrawActivity.class, new Intent().putExtra(WithdrawActivity.WITHDRAW_GOODS, oneYuan)).setup().get();
        ((EditText) form.findViewById(R.id.account_edt)).setText("boss@mail.example.com");
        ((EditText) form.findViewById(R.id.check_edt)).setText("boss@mail.example.com");
        ((EditText) form.findViewById(R.id.name_edt)).setText("张三");
        form.findViewById(R.id.withdraw_commit).performClick();
        EarnLoopTest.until(form::isFinishing);
    }

    /** After a 1-yuan withdrawal a new start's 1元提现 shows the order under review, with its Alipay account and name. */
    @Test
    public void aOneYuanWithdrawalIsShownUnderReviewWithItsAccountAndName() throws Exception {
        newPhone();
        register();
        withdrawOneYuan();
        // a new start; the withdraw tab's 刷新 fetches the user again, with the order's account and name
        BossMainActivity main = start("type_exchange_share");
        main.findViewById(R.id.base_ref).performClick();
        MainTabsTest.settle(() -> UserExtraLogic.getInstance(main).getUserExtra() != null
                && UserExtraLogic.getInstance(main).getUserExtra().getRealname() != null);
        oneYuanSlot(main).performClick();
        Activity order = EarnLoopTest.start(shadowOf(main).getNextStartedActivity());
        assertTrue(texts(order).toString(), texts(order).containsAll(Arrays.asList("您的订单正在审核中，请耐心等待......",
                "支付宝账号 : boss@mail.example.com", "支付宝姓名 : 张三")));
    }
}
