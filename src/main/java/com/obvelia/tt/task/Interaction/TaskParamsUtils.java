/*
 * Builds the JSON parameter object for task requests from ParamsUtils' firmware object plus the
 * user id and token.
 */
package com.obvelia.tt.task.Interaction;

import android.content.Context;

import com.evvalio.unlock.boss.utils.ParamsUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskParamsUtils {

	private static final String TAG = TaskParamsUtils.class.getSimpleName();
	private static TaskParamsUtils mTaskParamsUtils;


	private ParamsUtils mParamsUtils;
	private TaskParamsUtils(Context c){
		this.mParamsUtils = ParamsUtils.getInstance(c); 
	}
	 public static TaskParamsUtils getInstance(Context c){
		 if(mTaskParamsUtils==null){
			 mTaskParamsUtils = new TaskParamsUtils(c);
		 }
		 return mTaskParamsUtils;
	 }
	 
	 /**
	  * Adds uid and token to the object from getFirmwareObj; a JSONException is printed and the
	  * object is returned without the entry that failed.
	  */
	 public JSONObject getBasicParams(String uid,  String token){

		 JSONObject params = mParamsUtils.getFirmwareObj();
		 try {
			params.put("uid", uid);
			params.put("token", token);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	 }

	public JSONObject initTaskParams(String uid, String token, String taskid){
		return getBasicParams(uid, token);
	}
}
