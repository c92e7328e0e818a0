package com.valderen.sdk.util;

import android.content.Context;
import android.util.Log;

/**
 * SDK 日志, setDebugMode 打开后输出信息日志
 */
public class LogUtil {
    private static final String TAG = "ValdeRen";
    private static boolean enabled;

    public static void loadConfig(Context context) {
        enabled = true;
    }

    public static void logInfo(String msg) {
        if (enabled) Log.i(TAG, String.valueOf(msg));
    }

    public static void logException(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
