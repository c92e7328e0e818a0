package com.jalvorix.ad.sdk.util;

import android.content.Context;

/**
 * dp 换算 px
 */
public class DensityUtil {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
