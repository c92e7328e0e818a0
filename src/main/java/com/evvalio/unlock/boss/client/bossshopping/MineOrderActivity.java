package com.evvalio.unlock.boss.client.bossshopping;

import android.view.LayoutInflater;
import android.view.View;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.TopBaseActivity;

/**
 * 我的订单: hosts MineOrderFragment (the paged order list) under the title bar.
 */
public class MineOrderActivity extends TopBaseActivity {

    @Override
    public String setTitle() {
        return "我的订单";
    }

    @Override
    public View setChildView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.activity_mine_order, null);
        getSupportFragmentManager().beginTransaction().replace(R.id.mine_order_container, new MineOrderFragment()).commit();
        return view;
    }
}
