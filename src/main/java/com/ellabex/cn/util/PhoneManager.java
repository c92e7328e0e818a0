package com.ellabex.cn.util;

import android.content.Context;
import android.view.WindowManager;

/**
 * Access to the phone's system managers.
 */
public class PhoneManager {

    public static WindowManager getWindowManger(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
}
