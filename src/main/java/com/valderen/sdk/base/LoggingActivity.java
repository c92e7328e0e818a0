/*
 * Places a static log(String) entry point between BaseActivity2 and the web view activities.
 */
package com.valderen.sdk.base;

import java.text.SimpleDateFormat;

public abstract class LoggingActivity extends BaseActivity2 {

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("分mm-秒ss-毫秒SSS");

    protected static void log(String msg) {
    }
}
