package com.obdabex.sdk.dsp;

import android.content.Context;

public class AdDspManager {


    /**
     * The context is not kept.
     */
    public AdDspManager(Context context) {
    }

    /**
     * The budget of adslotId is fetched from AdDspConfig.url. The result arrives through ConfigLoadCallback.
     */
    public void preLoad(final Context context, String adslotId, final BaseDspListener.ConfigListener configListener) {
        String url = String.format(AdDspConfig.url, adslotId);
        DspUtil.HttpGet(url, new ConfigLoadCallback(this, context, url, configListener));

    }

}
