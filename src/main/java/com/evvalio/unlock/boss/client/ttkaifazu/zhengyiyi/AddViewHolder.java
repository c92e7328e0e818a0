/*
 * Holds the views of one inflated reward list row, so that a recycled row can be filled again
 * without looking its views up a second time.
 */
package com.evvalio.unlock.boss.client.ttkaifazu.zhengyiyi;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

class AddViewHolder {
    LinearLayout tm_ll1;
    LinearLayout tm_ll2;
    RelativeLayout tm_rl3;
    NetworkImageView tm_icon;
    TextView tm_name;
    TextView tm_describe;
    TextView tm_price;
}
