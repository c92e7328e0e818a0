/*
 * Keeps one process-wide holder for offer-wall credentials and a user id. init stores them and
 * hands them to BeiduoPlatform, and show then opens the wall. The getters return whatever init
 * last stored, or null if init has not run.
 */
package com.obvelia.integralwall;

import android.content.Context;

import com.bb.dd.BeiduoPlatform;

public class BeiduoIntegralWall {
	private static BeiduoIntegralWall instance = null;
	private String APP_ID;// 你的APP_ID
	private String APP_Secret;// 你的APP_Secret
	private String userId;

	public static BeiduoIntegralWall getInstance() {
		if (instance == null) {
			instance = new BeiduoIntegralWall();
		}
		return instance;
	}

	public void init(Context context, String APP_ID, String APP_Secret,
			String userId) {
		this.APP_ID = APP_ID;
		this.APP_Secret = APP_Secret;
		this.userId = userId;
		BeiduoPlatform.setAppId(context, APP_ID, APP_Secret);
		BeiduoPlatform.setUserId(userId);
	}

	/**
	 * Sets no ids itself, so the wall relies only on values passed in by an earlier init.
	 */
	public void show(Context context) {
		BeiduoPlatform.showOfferWall(context);
	}

	
	public String getAPP_ID() {
		return APP_ID;
	}

	public String getAPP_Secret() {
		return APP_Secret;
	}

	public String getUserId() {
		return userId;
	}

}
