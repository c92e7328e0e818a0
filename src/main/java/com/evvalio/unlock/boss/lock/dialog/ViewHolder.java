/*
 * Bundles two image views and a progress bar so one set of view references can be stored and
 * reused together.
 */
package com.evvalio.unlock.boss.lock.dialog;

import android.widget.ImageView;
import android.widget.ProgressBar;

class ViewHolder {
    ImageView image_icon;
    ImageView image_flag;
    ProgressBar progressbar;
}
