package com.zk.bannersdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences file: the app key and ad id the AdView stores, read by the banner.
 */
public final class PrefUtils {
    private static final String NAME = "zk_bannersdk";

    private PrefUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
