package com.obdabex.sdk.dsp.dsp_out;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Message 0 (config ready, or the next channel chosen): the BannerAdDsp showAds its ad. */
class BannerHandler extends Handler {
    private final BannerAdDsp dsp;

    BannerHandler(BannerAdDsp dsp, Looper looper) {
        super(looper);
        this.dsp = dsp;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) dsp.showAd();
    }
}
