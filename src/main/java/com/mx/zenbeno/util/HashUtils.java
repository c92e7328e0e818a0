package com.mx.zenbeno.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Toast;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 摘要、偏好存储、提示与尺寸换算
 */
public class HashUtils {
    private static final String PREFS = "mxkj_sdk";

    /** 字符串的 MD5 (32 位小写十六进制) */
    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            return String.valueOf(s.hashCode());
        }
    }

    public static String hash(String s) {
        return md5(s);
    }

    /** 下载地址对应的安装包文件名: "?" 前的最后一段, 没有 "?" 时为地址的摘要; 加 ".apk" */
    public static String toFileName(String url) {
        String name = hash(url);
        if (url.contains("?")) {
            name = url.substring(url.lastIndexOf("/", url.indexOf("?")) + 1, url.indexOf("?"));
        }
        return name + ".apk";
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void putValue(Context context, String key, Object value) {
        SharedPreferences.Editor e = prefs(context).edit();
        if (value instanceof Integer) e.putInt(key, (Integer) value);
        else if (value instanceof Long) e.putLong(key, (Long) value);
        else if (value instanceof Boolean) e.putBoolean(key, (Boolean) value);
        else e.putString(key, value == null ? null : String.valueOf(value));
        e.apply();
    }

    public static Object getValue(Context context, Class<?> type, String key) {
        SharedPreferences p = prefs(context);
        if (type == Integer.class) return p.getInt(key, 0);
        if (type == Long.class) return p.getLong(key, 0L);
        if (type == Boolean.class) return p.getBoolean(key, false);
        return p.getString(key, null);
    }

    public static void showToast(Context context, String msg) {
        showToast(context, msg, Gravity.BOTTOM);
    }

    public static void showToast(Context context, String msg, int gravity) {
        if (context == null) return;
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        if (gravity != Gravity.BOTTOM) toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    public static void showToastAt(Context context, String msg, int gravity) {
        if (context == null) return;
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    public static float dipToPx(Context context, float dip) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

    /** 选图返回的 uri 对应的文件路径 */
    public static String getPath(Uri uri, Context context) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        Cursor c = null;
        try {
            c = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (c != null && c.moveToFirst()) return c.getString(0);
        } catch (Exception ignore) {
        } finally {
            if (c != null) c.close();
        }
        return uri.getPath();
    }
}
