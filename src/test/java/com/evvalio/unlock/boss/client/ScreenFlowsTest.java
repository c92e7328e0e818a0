package com.evvalio.unlock.boss.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.Logic.NovicePageLogic;
import com.evvalio.unlock.boss.client.obj.Goods;
import com.evvalio.unlock.boss.client.ui.activities.ChangePlayBaoActivity;
import com.evvalio.unlock.boss.client.ui.activities.MoneyTasksActivity;
import com.evvalio.unlock.boss.client.ui.activities.NewPlayBaoActivity;
import com.evvalio.unlock.boss.client.ui.activities.OrderCommitSucActivity;
import com.evvalio.unlock.boss.client.ui.activities.TenNoviceTaskActivity;
import com.evvalio.unlock.boss.client.ui.activities.WithdrawActivity;
import com.evvalio.unlock.boss.client.ui.activities.Journal.widget.SortActivity;
import com.evvalio.unlock.boss.controller.tpad.share.TpShareScheduling;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.evvalio.unlock.boss.logic.UserExtraLogic;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.obj.User;
import com.syvaza.SinaWeiBoAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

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
}
