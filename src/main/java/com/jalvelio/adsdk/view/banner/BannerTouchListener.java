/*
 * Passes every touch on the banner to the manager's Location, which records the touch coordinates.
 */
package com.jalvelio.adsdk.view.banner;

import android.view.View;
import android.view.MotionEvent;

/**
 * banner touch listener
 */
class BannerTouchListener implements View.OnTouchListener {

    final AdBannerManager manager;

    BannerTouchListener(AdBannerManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        manager.location.touch(event);
        // Returning false leaves the event unconsumed, so the click listener still fires.
        return false;
    }
}
