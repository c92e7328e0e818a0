package com.evvalio.unlock.boss.client.bossshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.EarnLoopTest;
import com.evvalio.unlock.boss.client.Logic.NovicePageLogic;
import com.evvalio.unlock.boss.client.bossshopping.orderdetails.OrderDetailsActivity;
import com.evvalio.unlock.boss.client.ttkaifazu.HighPriceTest;
import com.evvalio.unlock.boss.client.ui.activities.MasterTest;
import com.evvalio.unlock.boss.client.utils.StoreDialogManager;
import com.evvalio.unlock.boss.logic.AvailLogic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/**
 * The shop as a new user meets it: the shop's tabs, a 0.1 yuan stand earned by the profile task, the delivery
 * address entered from the goods page (its province's postage shown), the quantity check, then the purchase, which
 * the backend charges as the app deducts it; a second one, its order page, and 我的订单 with both, received and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /** Clicks the last view of the dialog whose text holds "确定" (the button after the question). */
    private static void confirm(Dialog dialog) {
        ArrayList<View> ok = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        ok.get(ok.size() - 1).performClick();
    }

    /** Buys from the goods page (the payment dialog, then "您确定付款吗？"): the page opened next, the order's. */
    private static Intent pay(CommodityInfoActivity info) throws Exception {
        info.findViewById(R.id.iv_bottom_right).performClick();
        CommodityInfoActivity.getPaymentInfoDialog().findViewById(R.id.payment_dialog_verify_btn).performClick();
        MasterTest.await(() -> ShadowDialog.getLatestDialog() instanceof StoreDialogManager && ShadowDialog.getLatestDialog().isShowing());
        confirm(ShadowDialog.getLatestDialog());
        MasterTest.await(() -> shadowOf(info).peekNextStartedActivity() != null);
        assertTrue(info.isFinishing());
        return shadowOf(info).getNextStartedActivity();
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void buysWithTheAddressAndPostageAndTheBackendCharges() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EarnLoopTest.register();
        NovicePageLogic.getInstance(app).commitPersonData(null); // the profile task pays 0.1 yuan
        MasterTest.await(() -> AvailLogic.getInstance().getIntNewAvail() == 100);

        Robolectric.buildActivity(CommodityListActivity.class).setup(); // the shop's tabs

        final CommodityInfoActivity info = Robolectric.buildActivity(CommodityInfoActivity.class,
                new Intent().putExtra("title", "手机支架").putExtra("goodsId", "201")).setup().get();
        MasterTest.await(() -> info.findViewById(R.id.rl_state_content).getVisibility() == View.VISIBLE);
        info.findViewById(R.id.tv_detail_address).performClick();
        Intent toAddress = shadowOf(info).getNextStartedActivity();
        final AddressSettingActivity address = Robolectric.buildActivity(AddressSettingActivity.class, toAddress).setup().get();
        MasterTest.await(() -> address.findViewById(R.id.ll_state_content).getVisibility() == View.VISIBLE);
        assertEquals("北京", ((TextView) address.findViewById(R.id.tv_address_value)).getText().toString());
        ((EditText) address.findViewById(R.id.et_consignee_value)).setText("张三");
        ((EditText) address.findViewById(R.id.tv_phone_value)).setText("13800000041");
        ((EditText) address.findViewById(R.id.tv_detail_address_value)).setText("朝阳区一号路");
        address.findViewById(R.id.btn_save).performClick();
        MasterTest.await(address::isFinishing);
        shadowOf(info).receiveResult(toAddress, shadowOf(address).getResultCode(), null);
        MasterTest.await(() -> info.findViewById(R.id.rl_state_content).getVisibility() == View.VISIBLE
                && ((TextView) info.findViewById(R.id.tv_detail_address)).getText().toString().contains("朝阳区一号路"));
        assertEquals("北京朝阳区一号路", ((TextView) info.findViewById(R.id.tv_detail_address)).getText().toString());
        assertEquals("0.0元", ((TextView) info.findViewById(R.id.tv_postage_value)).getText().toString());

        // two would cost 0.2 yuan: refused; one fits
        info.findViewById(R.id.iv_plusone).performClick();
        assertEquals(View.VISIBLE, info.findViewById(R.id.rl_insufficient).getVisibility());
        info.findViewById(R.id.iv_downone).performClick();
        assertEquals(View.VISIBLE, info.findViewById(R.id.rl_canbuy).getVisibility());

        assertEquals(OrderDetailsActivity.class.getName(), pay(info).getComponent().getClassName());
        assertEquals(0, AvailLogic.getInstance().getIntNewAvail());
        assertEquals(0, MasterTest.realtime(app).getCoinsAvail());

        // a second one, paid by the 攻略页 task's 0.1 yuan: its order page with the address and amounts (the store ships at once)
        NovicePageLogic.getInstance(app).commitSeeCheats(null);
        MasterTest.await(() -> AvailLogic.getInstance().getIntNewAvail() == 100);
        final CommodityInfoActivity again = Robolectric.buildActivity(CommodityInfoActivity.class, info.getIntent()).setup().get();
        MasterTest.await(() -> again.findViewById(R.id.rl_state_content).getVisibility() == View.VISIBLE);
        final OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, pay(again)).setup().get();
        MasterTest.await(() -> details.findViewById(R.id.ll_view).getVisibility() == View.VISIBLE);
        View page = details.getWindow().getDecorView();
        assertEquals("已发货 张三 13800000041 北京朝阳区一号路 手机支架 ￥0.1元 x 1 ￥0.1元（免运费） 本地快递", String.join(" ", text(page, R.id.order_state),
                text(page, R.id.shoujian_name), text(page, R.id.phone_number), text(page, R.id.shouhuo_address), text(page, R.id.order_state_name),
                text(page, R.id.merchandise_price), text(page, R.id.merchandise_number), text(page, R.id.merchandise_payment), text(page, R.id.expressage_name)));
        assertTrue(text(page, R.id.order_number).matches("\\d{18}"));
        ArrayList<View> nulls = new ArrayList<>();
        page.findViewsWithText(nulls, "null", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(0, nulls.size());

        // 我的订单: both, sent; the newer one received (确认收货), then deleted
        final Activity mine = Robolectric.buildActivity(MineOrderActivity.class).setup().get();
        MasterTest.await(() -> HighPriceTest.rows(mine, R.id.oreder_list).size() == 2);
        for (View row : HighPriceTest.rows(mine, R.id.oreder_list)) {
            assertEquals(720, row.getWidth()); // the row spans the list
            assertEquals("商家已发货 ￥0.1元 ×1 共1件商品 合计0.1元（免运费）", String.join(" ", text(row, R.id.item_order_state),
                    text(row, R.id.item_order_price), text(row, R.id.item_order_numbers), text(row, R.id.item_order_totals)));
        }
        HighPriceTest.rows(mine, R.id.oreder_list).get(0).findViewById(R.id.item_order_express_button).performClick();
        confirm(ShadowDialog.getLatestDialog());
        MasterTest.await(() -> "交易成功".equals(text(HighPriceTest.rows(mine, R.id.oreder_list).get(0), R.id.item_order_state)));
        assertEquals("删除订单", text(HighPriceTest.rows(mine, R.id.oreder_list).get(0), R.id.item_order_express_button));
        HighPriceTest.rows(mine, R.id.oreder_list).get(0).findViewById(R.id.item_order_express_button).performClick();
        confirm(ShadowDialog.getLatestDialog());
        MasterTest.await(() -> HighPriceTest.rows(mine, R.id.oreder_list).size() == 1);
        assertEquals("商家已发货", text(HighPriceTest.rows(mine, R.id.oreder_list).get(0), R.id.item_order_state));
    }
}
