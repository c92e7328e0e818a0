package com.evvalio.unlock.boss.client.bossshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
 * the backend charges as the app deducts it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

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

        info.findViewById(R.id.iv_bottom_right).performClick();
        CommodityInfoActivity.getPaymentInfoDialog().findViewById(R.id.payment_dialog_verify_btn).performClick();
        MasterTest.await(() -> ShadowDialog.getLatestDialog() instanceof StoreDialogManager);
        Dialog confirm = ShadowDialog.getLatestDialog();
        ArrayList<View> ok = new ArrayList<>();
        confirm.getWindow().getDecorView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        ok.get(ok.size() - 1).performClick(); // the button after the question "您确定付款吗？"
        MasterTest.await(() -> shadowOf(info).peekNextStartedActivity() != null);
        assertEquals(OrderDetailsActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, AvailLogic.getInstance().getIntNewAvail());
        assertEquals(0, MasterTest.realtime(app).getCoinsAvail());
        assertTrue(info.isFinishing());
    }
}
