/*
 * Plain holder for the child views of one task row: a network-loaded icon, name and price texts,
 * two countdown views, several layout containers, a finish label, an end marker and a state image.
 */
package com.evvalio.unlock.boss.client.ttkaifazu.zhengyiyi;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evvalio.unlock.boss.client.ui.views.TimeCount;

class ViewHolder {
    NetworkImageView tm_icon;
    TextView tm_name;
    TextView tm_price;
    TimeCount tm_describe;
    LinearLayout tm_ll1;
    RelativeLayout tm_rl1;
    LinearLayout tm_ll2;
    TextView tm_finish;
    TimeCount tm_time_and_number;
    RelativeLayout tm_rl3;
    LinearLayout tm_ll3;
    TextView image_end;
    ImageView tm_state_image;


}
