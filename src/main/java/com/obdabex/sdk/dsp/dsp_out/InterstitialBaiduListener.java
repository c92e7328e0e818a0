package com.obdabex.sdk.dsp.dsp_out;

import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;

/** The Baidu channel's interstitial events for the InterstitialAdDsp's listener; a failure moves on to the next channel. */
class InterstitialBaiduListener implements InterstitialAdListener {
    private final InterstitialAdDsp dsp;

    InterstitialBaiduListener(InterstitialAdDsp dsp) {
        this.dsp = dsp;
    }

    @Override
    public void onAdReady() {
        dsp.ready = true;
        if (dsp.listener != null) dsp.listener.onAdReady();
    }

    @Override
    public void onAdPresent() {
        if (dsp.listener != null) {
            dsp.listener.onAdShow();
            dsp.listener.onAdOpened();
        }
    }

    @Override
    public void onAdFailed(String reason) {
        DspRelay.fail(dsp.config, dsp.listener, dsp.handler, reason);
    }

    @Override
    public void onAdDismissed() {
        if (dsp.listener != null) dsp.listener.onAdDismiss();
    }

    @Override
    public void onAdClick(InterstitialAd ad) {
        if (dsp.listener != null) dsp.listener.onAdClick();
    }
}
