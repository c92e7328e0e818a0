package com.obdabex.sdk.dsp.dsp_out;

/** The Obdabex channel's events for the InitialAdDsp's listener: the banner's relay. */
class InitialObdabexListener extends BannerObdabexListener {

    InitialObdabexListener(InitialAdDsp dsp) {
        super(dsp.listener, dsp.config, dsp.handler);
    }
}
