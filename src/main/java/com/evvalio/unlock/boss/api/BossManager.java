/*
 * Base for ad managers that reach plugin code through one lazily created Reflector. The app-id
 * init calls Bossa.createDex2SDcard and then forces an update check at most once per 24 hours. The
 * plugin init, loadAd and showAd create the reflector on first use, invoke a named method on it
 * and swallow every exception.
 */
package com.evvalio.unlock.boss.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvalio.unlock.boss.config.BossC;
import com.evvalio.unlock.boss.plugin.Bossa;
import com.evvalio.unlock.boss.utils.Reflector;

public class BossManager {
	
	/**
	 * Shared by all methods: once it is set, the className passed on later calls is ignored, so
	 * the first call fixes the plugin.
	 */
	protected Reflector mReflect;
	
	/**
	 * 初始化SDK, 每天最多强制检查一次更新
	 * 
	 * @param context
	 * @param appId
	 */
	protected void init(Context context, String appId) {
		Bossa.createDex2SDcard(context);
		
		SharedPreferences sp = context.getSharedPreferences(
				BossC.CHECK_PREFERENCES, Context.MODE_PRIVATE);
		long time = sp.getLong(BossC.CHECK_TIME, 0);
		long currentTime = System.currentTimeMillis();
		// A stored time of 0 means no check has run yet. 1000*60*60*24 is 86,400,000 ms, so a
		// check at 10:00 forces the next one no earlier than 10:00 the following day.
		if (0 == time || currentTime - time >= 1000 * 60 * 60 * 24){
			Bossa.checkUpdate(context, appId, true);
			
			SharedPreferences.Editor e = sp.edit();
			e.putLong(BossC.CHECK_TIME, currentTime);
			// The timestamp is written only after a forced check, so non-forced calls never push
			// the next forced check later.
			e.commit();
		} else {
			Bossa.checkUpdate(context, appId, false);
		}
	}
	
	/**
	 * 通过插件初始化对应的模块
	 * @param context
	 * @param appId
	 * @param plugin
	 */
	protected void init(Context context, String appId ,String plugin){
		try {
			if (mReflect == null) {
				mReflect = Reflector.createFromPlugin(context, plugin);
				mReflect.call(BossC.I, context,appId, BossC.HPN);
			} else {
				mReflect.call(BossC.I, context,appId, BossC.HPN);
			}
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * 通用的加载广告平台：
	 * @param context
	 * @param className
	 * @param methodName
	 */
	protected void loadAd(Context context ,String className ,String methodName){
		try {
			if (mReflect == null) {
				mReflect = Reflector.createFromPlugin(context, className);
				mReflect.call(methodName, context);
			} else {
				mReflect.call(methodName, context);
			}
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * 展示广告平台
	 * @param context
	 * @param className
	 * @param methodName
	 */
	protected void showAd(Context context ,String className ,String methodName){
		try {
			if (mReflect == null) {
				mReflect = Reflector.createFromPlugin(context, className);
				mReflect.call(methodName, context);
			} else {
				mReflect.call(methodName, context);
			}
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * 展示广告平台
	 * 
	 * @param context
	 * @param className
	 * @param methodName
	 */
	protected void showAd(Context context, String className, String methodName,
			Object value) {
		try {
			if (mReflect == null) {
				mReflect = Reflector.createFromPlugin(context, className);
				mReflect.call(methodName, context, value);
			} else {
				mReflect.call(methodName, context, value);
			}
		} catch (Exception e) {

		}
	}
}
