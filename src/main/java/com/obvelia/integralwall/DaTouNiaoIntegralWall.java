/*
 * Keeps one shared offer-wall connection. init builds its config from app id, secret key, user id
 * and context and stores the connection; show and destroy use it and do nothing before init has
 * run.
 */
package com.obvelia.integralwall;

import android.content.Context;
import android.util.Log;

import com.datouniao.AdPublisher.AppConfig;
import com.datouniao.AdPublisher.AppConnect;
import com.datouniao.AdPublisher.ReceiveNotifier;

public class DaTouNiaoIntegralWall {

	private static DaTouNiaoIntegralWall instance = null;
	private AppConnect appConnectInstance;

	/**
	 * Creates the instance on the first call; later calls return that same object.
	 */
	public static DaTouNiaoIntegralWall getInstance() {
		if (instance == null) {
			instance = new DaTouNiaoIntegralWall();
		}
		return instance;
	}

	public void init(Context context, String APP_ID, String APP_Secret, String userId) {
		AppConfig config = new AppConfig();
		config.setAppID(APP_ID);
		config.setSecretKey(APP_Secret);
		config.setClientUserID(userId);
		config.setCtx(context);
		config.setReceiveNotifier(new ReceiveNotifier() {
			public void GetReceiveResponse(String appid, float amount, float result, String mcode, String merrorstring) {
				// The callback only logs the app id, code and error string.
				Log.e("大头鸟", "获取到积分>>" + appid + " " + mcode + " " + merrorstring);
			}
		});
		// A repeated init overwrites the stored connection reference.
		appConnectInstance = AppConnect.getInstance(config);
	}

	public void show() {
		if (appConnectInstance != null) {
			appConnectInstance.ShowAdsOffers();
		}
	}

	public void destroy() {
		if (appConnectInstance != null) {
			appConnectInstance.close();
		}
	}

}
