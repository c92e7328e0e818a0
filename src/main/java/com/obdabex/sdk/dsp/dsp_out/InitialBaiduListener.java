package com.obdabex.sdk.dsp.dsp_out;

import com.baidu.mobads.SplashAdListener;

/** The Baidu channel's opening-ad events for the InitialAdDsp's listener; a failure moves on to the next channel. */
class InitialBaiduListener implements SplashAdListener {
    private final InitialAdDsp dsp;

    InitialBaiduListener(InitialAdDsp dsp) {
        this.dsp = dsp;
    }

    @Override
    public void onAdPresent() {
        if (dsp.listener != null) dsp.listener.onAdShow();
    }

    @Override
    public void onAdFailed(String reason) {
        DspRelay.fail(dsp.config, dsp.listener, dsp.handler, reason);
    }

    @Override
    public void onAdDismissed() {
        if (dsp.listener != null) dsp.listener.onAdsDismissed();
    }

    @Override
    public void onAdClick() {
        if (dsp.listener != null) dsp.listener.onAdClick();
    }
}
