package com.jalvelio.juhe_sdk.utils;

import android.content.Context;

/**
 * 屏幕密度与宽度 (px)
 */
public class ScreenUtils {
    public static double getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
