package com.mx.zenbeno.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * 日志工具; 标签为字符串或类
 */
public class Logger2 {
    public static boolean debug = true;

    private static String tag(Object tag) {
        return tag instanceof Class ? ((Class<?>) tag).getSimpleName() : String.valueOf(tag);
    }

    public static void log(Object tag, String msg) {
        if (debug) Log.d(tag(tag), msg);
    }

    public static void debug(Object tag, String msg) {
        if (debug) Log.d(tag(tag), msg);
    }

    public static void info(Object tag, String msg) {
        Log.i(tag(tag), msg);
    }

    public static void warn(Object tag, String msg) {
        Log.w(tag(tag), msg);
    }

    public static void error(Object tag, String msg) {
        Log.e(tag(tag), msg);
    }

    /** 日志并提示用户 */
    public static void showMessage(Context context, String msg) {
        Log.w("mxkjsdk", msg);
        if (context != null) Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
