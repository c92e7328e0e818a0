package com.selrivan.adsdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selrivan.adsdk.utils.img.PicUtils;

import java.util.List;
import java.util.Random;

/** Small helpers: manifest meta-data, sizes, network type, ids and time. */
public class Utils {
	/** The manifest meta-data value under key (APPKEY, SPACE_ID_...), as text; null when absent. */
	public static String getMainfestConfig(Context context, String key) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Object v = ai.metaData == null ? null : ai.metaData.get(key);
			return v == null ? null : String.valueOf(v);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dp2dx(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int px2dip(Context context, float px) {
		return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getDisplayWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getDisplayHight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** 1 for a phone, 2 for a tablet (large screen). */
	public static int getPadOrPhone(Context context) {
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 2 : 1;
	}

	public static String getRandomString(int length) {
		String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
		Random random = new Random();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(chars.charAt(random.nextInt(chars.length())));
		}
		return sb.toString();
	}

	public static long getTime() {
		return System.currentTimeMillis();
	}

	/** "WIFI", "MOBILE", or "" without a connection. */
	public static String GetNetworkType(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "";
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
	}

	/** Whether the app of context runs in the foreground (className names the asking screen). */
	public static boolean isForeground(Context context, String className) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
		if (list != null) {
			for (ActivityManager.RunningAppProcessInfo p : list) {
				if (p.processName.equals(context.getPackageName())) {
					return p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		return false;
	}

	public static Bitmap getBitmapFromSrc(String name) {
		return PicUtils.getBitmapFromSrc(name);
	}

	/** The number a broadcast action carries, 0 when it is none. */
	public static int stringToInt(String text) {
		try {
			return Integer.parseInt(text == null ? "" : text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
