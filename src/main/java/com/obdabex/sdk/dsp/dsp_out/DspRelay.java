package com.obdabex.sdk.dsp.dsp_out;

import android.os.Handler;

import com.obdabex.sdk.dsp.AdDspConfig;
import com.obdabex.sdk.dsp.BaseDspListener;
import com.obdabex.sdk.dsp.DspFailInto;

/** A channel's failure: its priority counts as failed and the config moves on to the next channel (or reports). */
final class DspRelay {
    private DspRelay() {
    }

    static void fail(AdDspConfig config, BaseDspListener listener, Handler handler, String reason) {
        DspFailInto failInto = new DspFailInto();
        failInto.fail_desc = reason;
        if (config == null) {
            if (listener != null) listener.onAdFailed(failInto);
            return;
        }
        Integer priority = config.priorityMap.get(config.adChannel.getValue());
        if (priority != null) config.failPriorities.add(priority);
        config.onBannerEvent(failInto, listener, handler);
    }
}
