package com.jalvelio.adsdk.model;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.io.Serializable;

/** What an ad request says about the slot and the device: slot id, app id, ad type (1 banner, 2 interstitial, 6 splash, 7 native). */
public class ADRequestModel implements Serializable {
	public final String adverId;
	public final String pid;
	public final int adType;
	public final String deviceId;
	public final String model;
	public final String osVersion;
	public final int screenWidth;
	public final int screenHeight;

	public ADRequestModel(Context context, String adverId, String pid, int adType) {
		this.adverId = adverId;
		this.pid = pid;
		this.adType = adType;
		this.deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		this.model = Build.MODEL;
		this.osVersion = Build.VERSION.RELEASE;
		this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		this.screenHeight = context.getResources().getDisplayMetrics().heightPixels;
	}
}
