package com.obdabex.sdk.dsp.dsp_out;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Message 0 (config ready, or the next channel chosen): the InterstitialAdDsp loadAds its ad. */
class InterstitialHandler extends Handler {
    private final InterstitialAdDsp dsp;

    InterstitialHandler(InterstitialAdDsp dsp, Looper looper) {
        super(looper);
        this.dsp = dsp;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) dsp.loadAd();
    }
}
