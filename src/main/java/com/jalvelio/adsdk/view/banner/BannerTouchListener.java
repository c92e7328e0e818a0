package com.jalvelio.adsdk.view.banner;

import android.view.View;
import android.view.MotionEvent;

/**
 * banner touch listener
 */
class BannerTouchListener implements View.OnTouchListener {

    /**
     * The manager this listener reports to; set once at construction and never replaced.
     */
    final AdBannerManager manager;

    BannerTouchListener(AdBannerManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            manager.location.down_x = event.getX();
            manager.location.down_y = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            manager.location.up_x = event.getX();
            manager.location.up_y = event.getY();
        }
        return false;
    }
}
