package com.obdabex.sdk.dsp;

/** What a DSP loader tells its host: the ad ready, shown, tapped, or failed on every channel; and its config's result. */
public interface BaseDspListener {
    void onAdReady();

    void onAdShow();

    void onAdClick();

    void onAdFailed(DspFailInto failInto);

    interface ConfigListener {
        void configSuccess(AdDspConfig config);

        void configFail(String reason);
    }
}
