/*
 * Close-button handler for the interstitial: dismisses the manager's dialog if there is one and
 * tells the listener the ad was closed.
 */
package com.jalvelio.adsdk.view.interstitial;

import android.view.View;

class InterstitialImageClickListener implements View.OnClickListener {

    final InterstitialAdManager manager;

    InterstitialImageClickListener(InterstitialAdManager manager) {
        this.manager = manager;
    }

    /** the close button */
    @Override
    public void onClick(View v) {
        if (manager.dialog != null) {
            manager.dialog.dismiss();
        }
        if (manager.onAdListener != null) {
            manager.onAdListener.onClose();
        }
    }
}
