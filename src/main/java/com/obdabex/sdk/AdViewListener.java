package com.obdabex.sdk;

import org.json.JSONObject;

/**
 * What an AdView reports: the ad reply loaded (its "ads" list), shown, tapped, failed (with "reason").
 */
public interface AdViewListener {
    void onAdReady(JSONObject data);

    void onAdShow(JSONObject data);

    void onAdClick(JSONObject data);

    void onAdFailed(JSONObject reason);
}
