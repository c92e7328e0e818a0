package com.jalvelio.adsdk.utils;

import android.util.Log;

/** Debug log of the ad SDK. */
public class LogUtils {
	private static final String TAG = "adsdk";

	public static void i(Object msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
