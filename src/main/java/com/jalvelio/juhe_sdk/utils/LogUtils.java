package com.jalvelio.juhe_sdk.utils;

import android.util.Log;

/**
 * 聚合广告日志
 */
public class LogUtils {
    public static void i(String msg) {
        Log.i("AdView", msg);
    }
}
