/*
 * Gives the task code one shared access point to app services: key/value storage through two
 * ProcessDataOperator instances taken from BossApplication, encrypted POST requests through
 * BossApplication's BossNetOperator, user id and token from UserLogic, toasts and CPA log records.
 * getInstance builds the single instance on first use, and the constructor captures both operators
 * at that moment. The DB-named and Sp-named getters and setters address different operators, so a
 * key should be read back through the same family that wrote it.
 */
package com.obvelia.tt.task.Interaction;

import android.content.Context;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.client.utils.log.RecordLogUtils;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.model.net.BossNetOperator;
import com.obvelia.common.model.processData.ProcessDataOperator;
import com.obvelia.tt.task.interfaces.CallBack;

import com.obvelia.common.utils.GsonUtils;

import org.json.JSONObject;

public class NetDataInteraction {

	

	public static final String KEY_ALREADY_DONE_PK_NAME = "boss_key_already_done_pk_name";
	/**
	 * 广播相关action
	 */
	public static final String BC_ACTION_XIAOTIAN_TASK_GET_SUCCESS = "bc_action_xiaotian_task.get.success";
	public static final String BC_ACTION_XIAOTIAN_TASK_GET_FAILURE = "bc_action_xiaotian_task.get.failure";
	public static final String BC_ACTION_XIAOTIAN_TASK_GET_TIMEOUT = "bc_action_xiaotian_task.get.timeout";

	/**
	 * 存贮KEY
	 * */
	public static final String SP_KEY_TASK_ID = "sp_key_task_id";
	public static final String DB_KEY_LAST_UPDATE_TASK_DATE = "db_key_last_update_task_date";
	public static final String DB_KEY_IS_REGET_TASK = "db_key_is_reget_task";
	

	public static final String DB_KEY_FIR_INSTALL_MIN_SEC = "db_key_fir_install_min_sec";


	/**
	 * 标识网络下载的本地锁屏任务数据
	 */

	public static final String DB_LOCAL_LOCKSCREEN_TASK_UPDATE = "db_local_lockscreen_task_update_state";

	/** 获取任务地址 */
	public static final String URL_GET_TASK = "http://tasks.example/boss-locker/task/shelf/tpad/list";
	public static final String URL_GET_DEPTH_TASK = "http://tasks.example/boss-locker/task/data/deepTasks";
	public static final String URL_GET_CURRENT_TASK = "http://tasks.example/boss-locker/task/data/currentTasks";
	/** 获取任务完成情况地址 */
	public static final String URL_GET_TASK_DONE = "http://tasks.example/boss-locker/task/data/search";
	/** 提交任务地址 */
	public static final String URL_COMMIT_TASK = "/task/commit";


	/**
	 * Backs saveValue, getValue and getBooleanValue, while processSpDataOperator backs the
	 * Sp-named methods and the task id.
	 */
	private  ProcessDataOperator processDataDBOperator;
	private  ProcessDataOperator processSpDataOperator;
	private static final String TAG = "NetDataInteraction";

	private static NetDataInteraction mNetDataInteraction;
	private NetDataInteraction(){
		processDataDBOperator = BossApplication.getProcessDataDBOperator();
		processSpDataOperator = BossApplication.getProcessDataSPOperator();
	}
	public static  NetDataInteraction getInstance(){
		if(mNetDataInteraction==null){
			mNetDataInteraction = new NetDataInteraction();
		}
		return mNetDataInteraction;
	}



	public BossApplication getAppContext() {
		return BossApplication.getBossApplication();
	}

	public void saveTaskId(String value) {
		processSpDataOperator.putValue(SP_KEY_TASK_ID, value);
	}

	public String getTaskId() {
		// Falls back to the four-character string "null", not a Java null, when no task id has
		// been saved, so callers have to compare against that text.
		return processSpDataOperator.getValueByKey(SP_KEY_TASK_ID,"null");
	}


	public void saveValue(String key, String value) {
		processDataDBOperator.putValue(key, value);
	}

	public void saveValue(String key, boolean value) {
		processDataDBOperator.putValue(key, value);
	}

	/**
	 * Returns "" for a missing key; the two-argument form takes another fallback.
	 */
	public String getValue(String key) {
		return processDataDBOperator.getValueByKey(key, "");
	}

	public String getValue(String key, String defaultvalue) {
		return processDataDBOperator.getValueByKey(key, defaultvalue);
	}
	/**
	 * Returns false when the key is absent.
	 */
	public boolean  getBooleanValue(String key) {
		return processDataDBOperator.getValueByKey(key, false);
	}

	public String getSpValue(String key) {
		return processSpDataOperator.getValueByKey(key, "");
	}

	public String getSpValue(String key, String defaultvalue) {
		return processSpDataOperator.getValueByKey(key, defaultvalue);
	}

	public boolean getSpBooleanValue(String key) {
		return processSpDataOperator.getValueByKey(key, false);
	}
	public void saveSpValue(String key, String value) {
		processSpDataOperator.putValue(key, value);
	}

	public void saveSpValue(String key, boolean value) {
		processSpDataOperator.putValue(key, value);
	}

	/**
	 * Stores the CPA data text under a fixed DB key; getOriginalCpaData reads it back and returns
	 * "" if nothing was stored.
	 */
	public void saveOriginalCpaData(String value) {
		saveValue("curr_original_cpa_data_list", value);
	}

	public String getOriginalCpaData() {
		return getValue("curr_original_cpa_data_list");
	}


	public static void showToast(String info) {
		BossApplication.showToast(info, 3000);
	}



	/*
	 * 向服务器发送加密的POST请求
	 */
	public static void request(String url,final JSONObject params,final CallBack callback) {
		BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.POST_ENCRYPTION,
				url,new BossNetOperator.HttpResponseCallback() {
			@Override
			public JSONObject onCreate() {
				return params;
			}

			@Override
			public void onSuccess(String jsondata) {
				callback.onSuccess(jsondata);
			}

			@Override
			public void onFailure(String error) {
				// BossNetOperator hands codes it does not list (500, 505, ...) on as the whole
				// reply; the task callers switch on the bare result code.
				String code = error != null && GsonUtils.isGoodJson(error) ? GsonUtils.getResult(error, "result") : "";
				// Example: an error of {"result":"500",...} reaches onFailure as "500", while a
				// reply GsonUtils does not accept as JSON, or one whose result field comes back
				// empty, is passed on whole.
				callback.onFailure(code.isEmpty() ? error : code);
			}
		});
	}

	/**
	 * Both delegate to the UserLogic instance for the given context.
	 */
	public String getUserId(Context context){
		return UserLogic.getInstance(context).getUserId();
	}

	public String getTokenId(Context context){
		return UserLogic.getInstance(context).getToken();
	}

	/**
	 * Forwards the type, data id and CPA name to RecordLogUtils.commitForCpa.
	 */
	public void RecordLog(Context context ,String dttype, String data_id,String cpaname){
		RecordLogUtils.getInstance(context).commitForCpa(dttype,data_id,cpaname);
	}
}
