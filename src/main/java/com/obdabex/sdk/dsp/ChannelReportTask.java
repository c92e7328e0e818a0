package com.obdabex.sdk.dsp;

import android.content.Context;

/** Tells the budget server which channel the config chose for the slot (reply ignored). */
class ChannelReportTask implements Runnable {
    static final String REPORT_URL = "http://ssp.adserver.example/obdabex/report_channel?adslot_id=%s&dsp_id=%d";
    private final AdDspConfig config;

    ChannelReportTask(Context context, AdDspConfig config) {
        this.config = config;
    }

    @Override
    public void run() {
        DspUtil.HttpGet(String.format(REPORT_URL, config.adslot_id, config.adChannel.getValue()));
    }
}
