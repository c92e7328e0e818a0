/*
 * Records every touch on the interstitial ad image into the manager's shared Location.
 */
package com.jalvelio.adsdk.view.interstitial;

import android.view.View;
import android.view.MotionEvent;

/**
 * ad image touch listener
 */
class InterstitialTouchListener implements View.OnTouchListener {

    final InterstitialAdManager manager;

    InterstitialTouchListener(InterstitialAdManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        manager.location.touch(event);
        // Returning false keeps the event unconsumed so the click listener still runs.
        return false;
    }
}
