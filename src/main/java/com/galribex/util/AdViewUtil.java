package com.galribex.util;

import android.util.Log;

/** The aggregator's log. */
public final class AdViewUtil {
    private AdViewUtil() {
    }

    public static void logInfo(String msg) {
        Log.i("AdView", msg);
    }
}
