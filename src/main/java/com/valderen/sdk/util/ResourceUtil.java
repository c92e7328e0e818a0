package com.valderen.sdk.util;

import android.content.Context;

/**
 * 按名称取宿主应用的资源 id
 */
public class ResourceUtil {
    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getViewId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
