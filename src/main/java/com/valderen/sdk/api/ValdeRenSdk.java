/*
 * Static switches for SDK-wide settings. Logging config goes through LogUtil, while the
 * permission-prompt flag and user id are stored in the SdkConfig singleton.
 */
package com.valderen.sdk.api;

import android.content.Context;
import android.util.Log;

import com.valderen.sdk.config.SdkConfig;
import com.valderen.sdk.util.LogUtil;

public class ValdeRenSdk {

	public static final String TAG = "ValdeRen";

	/**
	 * 打开或关闭 控制台
	 * 
	 * @deprecated
	 * @param logging
	 */
	@Deprecated
	public static void setDebugMode(Context context, boolean logging) {
		// This line is logged whether logging is true or false; false only skips loading the log
		// config.
		Log.i(TAG, "日志开启");
		if (logging) {
			LogUtil.loadConfig(context);
		}
	}
 
	/**
	 * 打开 或取消 权限提示
	 * @param show 是否显示权限提示
	 */
	public static void setShowAlertWindows(boolean show) {
		SdkConfig.getInstance().setShowAlertWindows(show);
	}

	public static void setUserId(Context context, String userId) {
		SdkConfig.getInstance().setUserId(context, userId);
	}

}
