package com.jalvelio.adsdk.view.interstitial;

import android.view.View;

/**
 * ad image touch listener
 */
class InterstitialTouchListener implements View.OnTouchListener {

    /**
     * The manager this listener reports to; set once at construction and never replaced.
     */
    final InterstitialAdManager manager;

    InterstitialTouchListener(InterstitialAdManager manager) {
        this.manager = manager;
    }
}
