package com.obdabex.sdk.dsp.dsp_out;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;

import org.json.JSONObject;

/** The Baidu channel's banner events for the BannerAdDsp's listener; a failure moves on to the next channel. */
class BannerBaiduListener implements AdViewListener {
    private final BannerAdDsp dsp;

    BannerBaiduListener(BannerAdDsp dsp) {
        this.dsp = dsp;
    }

    @Override
    public void onAdSwitch() {
    }

    @Override
    public void onAdShow(JSONObject info) {
        if (dsp.listener != null) dsp.listener.onAdShow();
    }

    @Override
    public void onAdReady(AdView view) {
        if (dsp.listener != null) dsp.listener.onAdReady();
    }

    @Override
    public void onAdFailed(String reason) {
        DspRelay.fail(dsp.config, dsp.listener, dsp.handler, reason);
    }

    @Override
    public void onAdClick(JSONObject info) {
        if (dsp.listener != null) dsp.listener.onAdClick();
    }
}
