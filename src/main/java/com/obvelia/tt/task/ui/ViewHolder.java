/*
 * Keeps one card's views so setCardView can fill them without looking them up again.
 */
package com.obvelia.tt.task.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

class ViewHolder {
    LinearLayout linearLayout;
	/**图标*/
	NetworkImageView tm_icon;
	/**名称*/
	TextView tm_name;
	/**大小*/
	TextView tm_size;
	/**价格*/
	TextView tm_price;

	ImageView tm_page;
}
