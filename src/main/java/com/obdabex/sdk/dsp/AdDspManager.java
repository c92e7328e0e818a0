package com.obdabex.sdk.dsp;

import android.content.Context;

public class AdDspManager {


    /**
     * The context is not kept.
     */
    public AdDspManager(Context context) {
    }

    /**
     * adslotId is handed to HttpGet as its url. The result arrives through ConfigLoadCallback.
     */
    public void preLoad(final Context context, String adslotId, final BaseDspListener.ConfigListener configListener) {
        DspUtil.HttpGet(adslotId, new ConfigLoadCallback(this, context, adslotId, configListener));

    }

}
