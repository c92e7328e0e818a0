// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent), not served by any registry.
// Plain stand-in: events are written to the Android log; nothing is sent.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.d(TAG, eventId + ":" + label);
    }
}
