package com.valderen.sdk.util;

import android.view.WindowManager;

/**
 * 悬浮窗的窗口参数, 全局一份
 */
public class LayoutParamsHolder {
    private static final LayoutParamsHolder instance = new LayoutParamsHolder();
    private final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

    public static LayoutParamsHolder getInstance() {
        return instance;
    }

    public WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }
}
