package com.selrivan.adsdk.utils;

import android.util.Log;

/** The SDK's log: info lines under the tag "AD" when none is given. */
public class Loger {
	public static void i(String tag, String msg) {
		Log.i(tag == null || tag.length() == 0 ? "AD" : tag, msg);
	}
}
