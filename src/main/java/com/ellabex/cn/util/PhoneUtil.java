package com.ellabex.cn.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Facts about the phone the SDK's views size themselves by.
 */
public class PhoneUtil {

    /** The screen's {width, height} in pixels. */
    public static int[] getResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[] { dm.widthPixels, dm.heightPixels };
    }
}
