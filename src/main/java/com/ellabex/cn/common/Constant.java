package com.ellabex.cn.common;

import android.os.Environment;

/**
 * The SDK's settings: where its ad server answers (BASE_URL), its request paths, and where
 * downloaded APKs are kept.
 */
public class Constant {
	/** True picks the test logo (assets/logo4.png) in place of assets/logo1.png. */
	public static boolean TEST_MODEL = false;

	public static String BASE_URL = "http://api.ellabex.example";

	/**
	 * Ad request (POST form, at=1 for a banner); the reply lists the ads (al), each with its
	 * rotation weight pr and its show limit: st shows in ste seconds until deadtime.
	 */
	public static String REQUEST_URL = BASE_URL + "/ad/request";
	/** Seconds between two ads of the banner's rotation. */
	public static int ROTATE_TIME = 30;
	/** Show (type 1) and click (type 2) callback, a GET with id, ic, type and as. */
	public static String SHOW_URL = BASE_URL + "/ad/show";
	/** Points for an installed app (POST form); reply {score, message, time, mn}. */
	public static String POINTS_URL = BASE_URL + "/jifen/points";
	/** The offer wall page, over HTTPS; it talks to the app through the JavaScript object JFQ. */
	public static String SHOW_JIFENVIEW = "https://api.ellabex.example/jifen/offers";

	/** Folder of downloaded APKs, ending in a separator. */
	public static String StorageLocation = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/ellabex/download/";
}
