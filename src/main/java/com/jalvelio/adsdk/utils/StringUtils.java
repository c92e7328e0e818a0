package com.jalvelio.adsdk.utils;

/** String helpers of the ad SDK. */
public class StringUtils {

	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}
}
