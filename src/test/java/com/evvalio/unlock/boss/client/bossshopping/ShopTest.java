package com.evvalio.unlock.boss.client.bossshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.obj.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stubs.server.LocalServers;

/** Goods detail from the local shop: buying is offered while quantity × price fits the balance, and refused past it; the order list has its host. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @Test
    public void balanceCheckCountsTheQuantity() throws Exception {
        LocalServers.start();
        Application app = RuntimeEnvironment.getApplication();
        final List<Object> done = new ArrayList<>();
        UserLogic.getInstance(app).handyRegister(new UserLogic.Callback() {
            public void onSuccess(User user) {
                done.add(user);
            }

            public void onFailure(String error) {
                done.add(error);
            }
        });
        long end = System.currentTimeMillis() + 15000;
        while (done.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // 15000 yuan (thousandths); the goods cost 9900 yuan each
        AvailLogic.getInstance().updateNewAvail(15000000);
        CommodityInfoActivity info = Robolectric.buildActivity(CommodityInfoActivity.class,
                new Intent().putExtra("title", "数据线").putExtra("goodsId", "200")).setup().get();
        end = System.currentTimeMillis() + 15000;
        while (info.findViewById(R.id.rl_state_content).getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, info.findViewById(R.id.rl_canbuy).getVisibility());
        info.findViewById(R.id.iv_plusone).performClick();
        assertEquals("2", ((TextView) info.findViewById(R.id.tv_buy_number_value)).getText().toString());
        assertEquals(View.VISIBLE, info.findViewById(R.id.rl_insufficient).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.rl_canbuy).getVisibility());

        // "我的订单" opens the order list screen
        MineOrderActivity orders = Robolectric.setupActivity(MineOrderActivity.class);
        assertTrue(orders.getSupportFragmentManager().findFragmentById(R.id.mine_order_container) instanceof MineOrderFragment);
    }
}
