/*
 * Requests the qualification status of one task and writes the result back onto that TTTask.
 * getTaskList posts the task's id and tid to /task/qualify.json and reads the "status" object from
 * the reply. It copies state and expireAt onto the task and passes that same task object to the
 * MyCallBackInterface given at construction.
 */
package com.evvalio.unlock.boss.client.ttkaifazu.gaokai;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.model.net.BossNetOperator;
import com.evvalio.unlock.boss.utils.ParamsUtils;
import com.obvelia.tt.task.obj.TTTask;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资质申请
 * 
 */
public class MyTaskQualityjson {
	private Context context;
	private MyCallBackInterface mycallback;
	private Date nettime;

	public MyTaskQualityjson(Context context, MyCallBackInterface callBack) {
		this.context = context;
		this.mycallback = callBack;
	}

	public void getTaskList(final TTTask task) {
		Log.i("hhhh", "getTaskList");
		BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.POST_ENCRYPTION,
				"/task/qualify.json",
				new BossNetOperator.HttpResponseCallback() {
					@Override
					public JSONObject onCreate() {
						// The task's id and tid follow a fixed first argument "9" into the normal
						// parameter set.
						return ParamsUtils.getInstance(context).pramsNormal("9", task.getId(), task.getTid());
					}

					@Override
					public void onSuccess(String jsonData) {
						Log.i("====wode====", "我的申请" + jsonData);
						try {
							// A reply without a "status" object throws JSONException, caught
							// below; the task is then left unchanged and the callback is not
							// called.
							JSONObject jsonObject = new JSONObject(jsonData).getJSONObject("status");
							Log.i("====wode====status", "我的申请" + jsonObject);
							// state is copied only when present; otherwise the task keeps its
							// previous state.
							if (jsonObject != null && jsonObject.has("state")) {
								Log.i("====wode====", "我的申请");
								String state = jsonObject.getString("state");
								task.setState(jsonObject.getString("state"));
								Log.i("====wode====state", "我的申请" + state);
							}
							// expireAt maps as follows: a missing key, an empty value or the text
							// "null" becomes -1 (no expiry), and anything else is parsed as a long.
							if (jsonObject != null && jsonObject.has("expireAt")) {
								if (TextUtils.isEmpty(jsonObject.getString("expireAt")) ||
										jsonObject.getString("expireAt").equals("null")) {
									task.setQualifyExpireAt(-1);
								} else {
									task.setQualifyExpireAt(Long.parseLong(jsonObject.getString("expireAt")));
								}
							} else {
								task.setQualifyExpireAt(-1);
							}
							// The task is changed in place, so the callback receives the very
							// object passed to getTaskList.
							if (mycallback != null) {
								mycallback.callBackFunction(task);
							} else {
								// With no callback, a short toast meaning "applying, please wait"
								// is shown instead.
								Toast.makeText(context, "正在申请，请稍等...", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// On failure nothing is logged and the callback is not called.
					@Override
					public void onFailure(String msg) {

					}
				});
	}

	/**
	 * Receives the updated task after a successfully parsed reply.
	 */
	public interface MyCallBackInterface {
		public void callBackFunction(TTTask task);
	}
}
