package com.jalvelio.adsdk.view.interstitial;

import android.view.View;

/**
 * interstitial click listener
 */
class InterstitialAdClickListener implements View.OnClickListener {
    /**
     * The manager this listener acts on; set once at construction and never replaced.
     */
    final InterstitialAdManager manager;

    InterstitialAdClickListener(InterstitialAdManager manager) {
        this.manager = manager;
    }
}
