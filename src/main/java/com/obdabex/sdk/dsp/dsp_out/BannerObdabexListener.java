package com.obdabex.sdk.dsp.dsp_out;

import android.os.Handler;

import com.obdabex.sdk.AdViewListener;
import com.obdabex.sdk.dsp.AdDspConfig;
import com.obdabex.sdk.dsp.BaseDspListener;

import org.json.JSONObject;

/** The Obdabex channel's events for a loader's listener (BannerAdDsp's; InitialAdDsp's too); a failure moves on to the next channel. */
class BannerObdabexListener implements AdViewListener {
    private final BaseDspListener listener;
    private final AdDspConfig config;
    private final Handler handler;

    BannerObdabexListener(BannerAdDsp dsp) {
        this(dsp.listener, dsp.config, dsp.handler);
    }

    BannerObdabexListener(BaseDspListener listener, AdDspConfig config, Handler handler) {
        this.listener = listener;
        this.config = config;
        this.handler = handler;
    }

    @Override
    public void onAdReady(JSONObject data) {
        if (listener != null) listener.onAdReady();
    }

    @Override
    public void onAdShow(JSONObject data) {
        if (listener != null) listener.onAdShow();
    }

    @Override
    public void onAdClick(JSONObject data) {
        if (listener != null) listener.onAdClick();
    }

    @Override
    public void onAdFailed(JSONObject reason) {
        DspRelay.fail(config, listener, handler, reason.optString("reason"));
    }
}
