package com.evvalio.unlock.boss.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.Logic.GoodsLogic;
import com.evvalio.unlock.boss.client.Logic.OrderLogic;
import com.evvalio.unlock.boss.client.obj.Goods;
import com.evvalio.unlock.boss.client.ui.activities.ExchangeRecordActivity;
import com.evvalio.unlock.boss.client.ui.activities.MyGradeActivity;
import com.evvalio.unlock.boss.client.ui.activities.OrderCommitSucActivity;
import com.evvalio.unlock.boss.client.ui.activities.WithdrawActivity;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.evvalio.unlock.boss.logic.RealTimeUserLogic;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.obj.RealTimeUser;
import com.obvelia.tt.task.interfaces.CallBack;
import com.obvelia.tt.task.TTTaskOperator;
import com.obvelia.tt.task.obj.Task;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The 我的 screens' jobs against the local backend: the grade list, a withdraw from the form and the
 * exchange records.
 */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    private static void layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    /** Registers, then earns the catalogue's repeatable tasks up to their daily limits (1190). */
    private static void registerAndEarn() throws Exception {
        EarnLoopTest.register();
        earn();
        assertEquals(1190, AvailLogic.getInstance().getIntNewAvail());
    }

    /** Commits the catalogue's repeatable tasks up to their daily limits (1.19 yuan a day), then syncs the user. */
    public static void earn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserLogic users = UserLogic.getInstance(app);
        for (String id : new String[]{"t-kankan", "t-dianzhuan", "t-bidian", "t-video", "n-kankan", "n-dianzhuan"}) {
            Task task = new Task();
            task.setId(id);
            final List<String> result = new ArrayList<>();
            do {
                result.clear();
                TTTaskOperator.getInstance(app).commitTask(users.getUserId(), users.getToken(), task, new CallBack() {
                    public void onSuccess(String gain) {
                        result.add(gain);
                    }

                    public void onFailure(String code) {
                        result.add("failed " + code);
                    }
                });
                EarnLoopTest.until(() -> !result.isEmpty());
            } while (!result.get(0).startsWith("failed"));
        }
        final List<RealTimeUser> synced = new ArrayList<>();
        RealTimeUserLogic.getInstance(app).getNetRealTimeUser(new RealTimeUserLogic.Callback() {
            public void onSuccess(RealTimeUser realtime) {
                synced.add(realtime);
            }

            public void onFailure(String err) {
            }
        });
        EarnLoopTest.until(() -> !synced.isEmpty());
    }

    /** The cheapest goods of the backend's withdraw list (/goods/list), as WithdrawFragment lists them. */
    static Goods cheapestGoods(Activity host) throws Exception {
        final List<Goods> goods = new ArrayList<>();
        GoodsLogic.getInstance(host).getGoodsFromNet("/goods/list", new GoodsLogic.GoodsLogicNetListen() {
            public void NetSuccessListen(List<Goods> list) {
                goods.addAll(list);
            }

            public void NetFailListen(String info) {
            }
        });
        EarnLoopTest.until(() -> !goods.isEmpty());
        return goods.get(0);
    }

    @Test
    public void gradeListShowsEveryGradeWithTheHigherOnesCovered() throws Exception {
        EarnLoopTest.register();
        Activity grade = Robolectric.buildActivity(MyGradeActivity.class).setup().get();
        layOut(grade);
        ListView list = find(grade.getWindow().getDecorView());
        assertEquals(8, list.getAdapter().getCount());
        // A new user has grade 1: the first grade is shown plain, the next one covered.
        ImageView first = (ImageView) list.getChildAt(1).findViewById(R.id.imageView_hint);
        ImageView second = (ImageView) list.getChildAt(2).findViewById(R.id.imageView_hint);
        assertNull(first.getDrawable());
        assertNotNull(second.getDrawable());
        assertEquals(first.getWidth(), list.getChildAt(1).findViewById(R.id.imageView).getWidth());
    }

    public static ListView find(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void withdrawFormDeductsTheCoinsAndRecordsTheOrder() throws Exception {
        registerAndEarn();
        Goods goods = cheapestGoods(Robolectric.buildActivity(Activity.class).setup().get());
        Intent intent = new Intent().putExtra(WithdrawActivity.WITHDRAW_GOODS, goods);
        Activity form = Robolectric.buildActivity(WithdrawActivity.class, intent).setup().get();
        layOut(form);
        ((EditText) form.findViewById(R.id.account_edt)).setText("boss@mail.example.com");
        ((EditText) form.findViewById(R.id.check_edt)).setText("boss@mail.example.com");
        ((EditText) form.findViewById(R.id.name_edt)).setText("张三");
        form.findViewById(R.id.withdraw_commit).performClick();
        EarnLoopTest.until(form::isFinishing);
        assertEquals(OrderCommitSucActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1190 - goods.getPrice(), AvailLogic.getInstance().getIntNewAvail());

        final List<String> orders = new ArrayList<>();
        new OrderLogic(form).getOrderList(1, new OrderLogic.CallBack() {
            public void onSuccess(String str) {
                orders.add(str);
            }

            public void onFail(String str) {
                orders.add("failed " + str);
            }
        });
        EarnLoopTest.until(() -> !orders.isEmpty());
        assertTrue(orders.get(0), orders.get(0).contains("boss@mail.example.com"));
    }

    @Test
    public void exchangeRecordsListTheUsersOrders() throws Exception {
        registerAndEarn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Goods goods = cheapestGoods(host);
        final List<String> bought = new ArrayList<>();
        new OrderLogic(host).commitOrder("boss@mail.example.com", "boss@mail.example.com", "张三", goods.getPrice(),
                goods.getId(), "record-check", new OrderLogic.CallBack() {
                    public void onSuccess(String str) {
                        bought.add(str);
                    }

                    public void onFail(String str) {
                        bought.add("failed " + str);
                    }
                });
        EarnLoopTest.until(() -> !bought.isEmpty());

        final Activity records = Robolectric.buildActivity(ExchangeRecordActivity.class).setup().get();
        EarnLoopTest.until(() -> texts(records.getWindow().getDecorView(), new ArrayList<String>()).contains(goods.getName()));
        layOut(records);
        assertTrue(texts(records.getWindow().getDecorView(), new ArrayList<String>()).contains(goods.getName()));
    }

    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView) into.add(((TextView) view).getText().toString());
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) texts(((android.view.ViewGroup) view).getChildAt(i), into);
        return into;
    }
}
