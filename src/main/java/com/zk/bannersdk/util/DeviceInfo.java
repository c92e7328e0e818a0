package com.zk.bannersdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;

/**
 * The device facts the ad request carries. Identifiers the system withholds (no permission, or not given to apps
 * any more) come back as "".
 */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    private static TelephonyManager phone(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getImsi(Context context) {
        try {
            String s = phone(context).getSubscriberId();
            return s == null ? "" : s;
        } catch (Exception withheld) {
            return "";
        }
    }

    public static String getImei(Context context) {
        try {
            String s = phone(context).getDeviceId();
            return s == null ? "" : s;
        } catch (Exception withheld) {
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppName(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            return String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /** The Android id. */
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** 0 none, 1 wifi, 2 mobile. */
    public static int getNetworkType(Context context) {
        try {
            NetworkInfo n = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            return n == null || !n.isConnected() ? 0 : n.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getOperator(Context context) {
        String s = phone(context).getSimOperator();
        return s == null ? "" : s;
    }

    public static String getMac(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String s = wifi.getConnectionInfo().getMacAddress();
            return s == null ? "" : s;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getSimState(Context context) {
        return phone(context).getSimState();
    }

    public static String getUserAgent(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (Exception noWebView) {
            return System.getProperty("http.agent", "");
        }
    }
}
