package com.obdabex.sdk.dsp.dsp_out;

import com.obdabex.sdk.AdViewListener;

import org.json.JSONObject;

/** The Obdabex channel's events for the BannerAdDsp's listener; a failure moves on to the next channel. */
class BannerObdabexListener implements AdViewListener {
    private final BannerAdDsp dsp;

    BannerObdabexListener(BannerAdDsp dsp) {
        this.dsp = dsp;
    }

    @Override
    public void onAdReady(JSONObject data) {
        if (dsp.listener != null) dsp.listener.onAdReady();
    }

    @Override
    public void onAdShow(JSONObject data) {
        if (dsp.listener != null) dsp.listener.onAdShow();
    }

    @Override
    public void onAdClick(JSONObject data) {
        if (dsp.listener != null) dsp.listener.onAdClick();
    }

    @Override
    public void onAdFailed(JSONObject reason) {
        DspRelay.fail(dsp.config, dsp.listener, dsp.handler, reason.optString("reason"));
    }
}
