package com.obdabex.sdk;

import org.json.JSONObject;

/**
 * Fills a NativeAds' data from its AdView's reply and relays the events to the NativeAds' listener.
 */
class NativeAdViewListener implements AdViewListener {
    private final NativeAds nativeAds;

    NativeAdViewListener(NativeAds nativeAds) {
        this.nativeAds = nativeAds;
    }

    @Override
    public void onAdReady(JSONObject data) {
        nativeAds.dataArray = data.optJSONArray("ads");
        nativeAds.loaded = true;
        if (nativeAds.listener != null) nativeAds.listener.onAdReady(data);
    }

    @Override
    public void onAdShow(JSONObject data) {
        if (nativeAds.listener != null) nativeAds.listener.onAdShow(data);
    }

    @Override
    public void onAdClick(JSONObject data) {
        if (nativeAds.listener != null) nativeAds.listener.onAdClick(data);
    }

    @Override
    public void onAdFailed(JSONObject reason) {
        if (nativeAds.listener != null) nativeAds.listener.onAdFailed(reason);
    }
}
