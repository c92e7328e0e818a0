package com.obdabex.sdk.dsp;

import android.content.Context;

import org.json.JSONArray;

/**
 * The budget reply: a JSON list, plain or in the shuffled Base64 (DspUtil.base64Decode), becomes the config; an
 * empty or unreadable reply fails the config.
 */
class ConfigLoadCallback implements DspUtil.HttpCallBackListener {
    private final AdDspManager manager;
    private final Context context;
    private final String url;
    private final BaseDspListener.ConfigListener configListener;

    ConfigLoadCallback(AdDspManager manager, Context context, String url, BaseDspListener.ConfigListener configListener) {
        this.manager = manager;
        this.context = context;
        this.url = url;
        this.configListener = configListener;
    }

    @Override
    public void onFinish(String response) {
        JSONArray list = null;
        try {
            list = new JSONArray(response.trim());
        } catch (Exception notPlain) {
            try {
                list = new JSONArray(DspUtil.base64Decode(response.trim()));
            } catch (Exception unreadable) {
                // reported below
            }
        }
        if (list == null || list.length() == 0) {
            if (configListener != null) configListener.configFail("No Data");
            return;
        }
        AdDspConfig config = new AdDspConfig().parseFromJson(context, list);
        DspUtil.reportChannel(context, config);
        if (configListener != null) configListener.configSuccess(config);
    }

    @Override
    public void onError(Exception e) {
        if (configListener != null) configListener.configFail(String.valueOf(e));
    }
}
