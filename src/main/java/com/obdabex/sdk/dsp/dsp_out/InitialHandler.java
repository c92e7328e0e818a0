package com.obdabex.sdk.dsp.dsp_out;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Message 0 (config ready, or the next channel chosen): the InitialAdDsp showAds its ad. */
class InitialHandler extends Handler {
    private final InitialAdDsp dsp;

    InitialHandler(InitialAdDsp dsp, Looper looper) {
        super(looper);
        this.dsp = dsp;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) dsp.showAd();
    }
}
