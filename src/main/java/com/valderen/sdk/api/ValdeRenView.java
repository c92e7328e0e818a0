/*
 * Static UI entry points. One opens the integral wall after checking that an app id and secret are
 * non-empty and storing them in SdkConfig. The others open the detail activity for a task after
 * checking that its JSON parses. Normal and deep details differ only in the type number passed, 1
 * or 2, and each returns false without launching when parsing fails.
 */
package com.valderen.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.valderen.sdk.admain.IntegraWallDetailActivity;
import com.valderen.sdk.admain.IntegralWallActivity;
import com.valderen.sdk.api.error.ValdeRenSdkError;
import com.valderen.sdk.config.SdkConfig;
import com.valderen.sdk.model.TaskInfo;
import com.valderen.sdk.task.TaskParser;
import com.valderen.sdk.util.ManifestUtil;
import com.valderen.sdk.util.ToastUtil;

public class ValdeRenView {
	public static int KUAIYOU_DETAIL_TASK_SUCCESS = 1200;

	/**
	 * Shows a toast of the code and description when either value is empty. Unlike
	 * ValdeRenData.checkIsInit, no permissions are checked.
	 */
	private static boolean checkIsDataInit(Context context, String appid,String secret) { 
		if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(secret)) {
			ToastUtil.showToast(context,ValdeRenSdkError.KEY_INVALID.getCode() + " " + ValdeRenSdkError.KEY_INVALID.getDescription());
			return false;
		}
		return true;
	}
	
	
	/**
	 * 请求积分墙
	 * @param context
	 * @param appid
	 * @param secret
	 * @param showTips
	 */
	public static void requestPointWall(Context context, String appid, String secret, boolean showTips) {
		if (!checkIsDataInit(context, appid, secret)) return ;  
		// Credentials are stored before the wall activity is launched.
		SdkConfig.getInstance().setAppIdAndSecret(context, appid, secret);
		IntegralWallActivity.launch(context);
	}
	/**
	 * 请求积分墙即从配置文件中读取
	 * @param context
	 * @param showTips
	 */
	public static void requestPointWall(Context context, boolean showTips) {
		String appid = ManifestUtil.getMetaDataValue(context, "VALDEREN_APPID");
		String secret = ManifestUtil.getMetaDataValue(context, "VALDEREN_SECRETKEY");
		// The four-argument overload checks the values again, so empty values stop here with a
		// single toast.
		if (!checkIsDataInit(context, appid, secret)) return; 
		requestPointWall(context, appid, secret, showTips);
	}

	public static boolean enterNormalDetailUIForResult(final Activity activity, final String taskid, String json,int requestCode) {
		// 数据检查
		TaskInfo bean = TaskParser.parseTask(json);
		if (bean == null) {
			return false;
		}else{
			// The JSON is only validated; the activity gets taskid and type 1 for a normal task.
			IntegraWallDetailActivity.launchForResult(activity, taskid, 1, requestCode);
			return true;
		}
	}
	public static boolean enterNormalDetailUIForResult(final Fragment fragment, final String taskid, String json,int requestCode) {
		// 数据检查
		TaskInfo bean = TaskParser.parseTask(json);
		if (bean == null) {
			return false;
		}else{
			IntegraWallDetailActivity.launchForResult(fragment, taskid, 1, requestCode);
			return true;
		}
	}
 
	public static boolean enterDeepDetailUIForResult(final Activity activity, final String taskid, String json,int requestCode) {
		// 数据检查
		TaskInfo bean = TaskParser.parseTask(json);
		if (bean == null) {
			return false;
		}else{
			// Type 2 marks a deep task; this is otherwise the same as the normal variant.
			IntegraWallDetailActivity.launchForResult(activity, taskid, 2, requestCode);
			return true;
		}
	}
	public static boolean enterDeepDetailUIForResult(final Fragment activity, final String taskid, String json,int requestCode) {
		// 数据检查
		TaskInfo bean = TaskParser.parseTask(json);
		if (bean == null) {
			return false;
		}else{
			IntegraWallDetailActivity.launchForResult(activity, taskid, 2, requestCode);
			return true;
		}
	}
	 
	
	
	
	 
}
