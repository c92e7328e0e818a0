package com.cn.valderel.tools;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.cn.valderel.model.AD_REQUEST;

/**
 * Builds a request from the app, position, ad type and this device.
 */
public class DeviceInf {

	public static AD_REQUEST getAD_REQUEST(Context context, String appId, String placeId, String type) {
		AD_REQUEST ad = new AD_REQUEST();
		ad.appId = appId;
		ad.placeId = placeId;
		ad.type = type;
		ad.packageName = context.getPackageName();
		ad.osVersion = Build.VERSION.RELEASE;
		ad.model = Build.MODEL;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		ad.screenWidth = dm.widthPixels;
		ad.screenHeight = dm.heightPixels;
		return ad;
	}
}
