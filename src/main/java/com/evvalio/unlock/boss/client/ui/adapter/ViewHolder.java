/*
 * Caches one text view and two image views of a list row.
 */
package com.evvalio.unlock.boss.client.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {

    TextView textView;
    ImageView imageView;
    ImageView icon;
}
