package com.selrivan.adsdk.ac;

/** The SDK's settings: the app key set in code, used instead of the manifest's APPKEY when not null. */
public class AdSdk {
	public static String appKey;
}
