package com.obvelia.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Text settings kept in the "setting" SharedPreferences file.
 */
public class SettingSaveValueUtils {

    private static SettingSaveValueUtils instance;
    private final Context context;
    private final SharedPreferences sp;

    private SettingSaveValueUtils(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.context = app;
        sp = app.getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    public static synchronized SettingSaveValueUtils getInstance(Context context) {
        // a new Application (as in each test) gets its own
        if (instance == null || instance.context != (context.getApplicationContext() != null ? context.getApplicationContext() : context)) {
            instance = new SettingSaveValueUtils(context);
        }
        return instance;
    }

    /**
     * The stored text; null when none is stored.
     */
    public String getKeyFromSetting(String key) {
        return sp.getString(key, null);
    }

    public void setKeyToSetting(String key, String value) {
        sp.edit().putString(key, value).commit();
    }
}
