/*
 * Posts CPA task events (detail-page visits or downloads) to the log server. The request body is
 * built lazily in the callback's onCreate. It starts from the device fields of initBaseParams and
 * adds user id, event type, name, date, item id and task id. Replies and failures are ignored.
 */
package com.evvalio.unlock.boss.client.utils.log;

import android.content.Context;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.Constants;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.model.net.BossNetOperator;
import com.obvelia.common.utils.FileUtils;
import com.obvelia.common.utils.TimeUtils;
import com.obvelia.common.utils.phonebaseinfo.PhoneBaseInfoUtils;
import com.obvelia.tt.task.Interaction.NetDataInteraction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户端日志上报处理类，上报CPA相关日志
 * */
public class RecordLogUtils {
	private PhoneBaseInfoUtils mPhoneBaseInfoUtils;
	private Context mContext;
	/**
	 * The Context of the first getInstance call is kept, and later contexts are ignored.
	 */
	public static RecordLogUtils mRecordLogUtils = null;

	public RecordLogUtils(Context context) {
		mContext = context;
		mPhoneBaseInfoUtils = PhoneBaseInfoUtils.getInstance(context);
	}

	public static RecordLogUtils getInstance(Context context) {
		if (mRecordLogUtils == null) {
			mRecordLogUtils = new RecordLogUtils(context);
		}
		return mRecordLogUtils;

	}

	/**
	 * Collects device fields into a new JSON object. If a put throws, the fields added so far are
	 * still returned.
	 */
	public JSONObject initBaseParams() {
		JSONObject obj = new JSONObject();
		try {
			String fm = FileUtils.getFm(mContext, Constants.FILE_BOSSLOCK_CONFIG + "/fm.txt");
			String phoneModel = android.os.Build.MODEL;
			// Only the first two space-separated words of the model are kept, joined by "_":
			// "Pixel 7 Pro" becomes "Pixel_7".
			if (phoneModel.contains(" ")){
				String[] model = phoneModel.split(" ");
				phoneModel = model[0] + "_" + model[1];
			}
			obj.put("imei", mPhoneBaseInfoUtils.getPhoneImeiNum());
			obj.put("imsi", mPhoneBaseInfoUtils.getPhoneImsiNum());
			obj.put("client_version", mPhoneBaseInfoUtils.getPhoneAppVersion());
			obj.put("resolution", mPhoneBaseInfoUtils.getPhoneDistinGuishability());
			obj.put("model", phoneModel);
			obj.put("from_market", fm);
			obj.put("net_env", mPhoneBaseInfoUtils.getPhoneUseNetWorkType());
			obj.put("operators", mPhoneBaseInfoUtils.getPhoneUseMobileType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * 上报CPA相关日志，dtype为detail时上报详情页访问，否则上报下载
	 * @param dtype
	 * @param data_id
	 * @param cpaname
     */
	public void commitForCpa(String dtype, final String data_id, String cpaname) {
		String linkurl = "http://lockapp.example/ums3-log/blstore/cpataskdown?";
		// Only "detail" selects the visitor endpoint. "detaildown" picks the same download
		// endpoint as the default, so every other value is reported as a download.
		if (dtype.equals("detail")){
			linkurl = "http://lockapp.example/ums3-log/blstore/cpataskvisitor?";
		}else if(dtype.equals("detaildown")){
			linkurl = "http://lockapp.example/ums3-log/blstore/cpataskdown?";
		}
		final String finalLinkurl = linkurl;
		BossApplication.getBossNetOperator()
				.request(BossNetOperator.RequestType.POST,
				finalLinkurl, new BossNetOperator.HttpResponseCallback() {

					@Override
					public void onSuccess(String jsonData) {}

					@Override
					public void onFailure(String errorMsg) {
					}

					@Override
					public JSONObject onCreate() {
						// Builds the body when the request is made, so the user id and task id
						// reflect that moment rather than the time commitForCpa was called.
						JSONObject jsonObject = new JSONObject();
						try {
							// Replaces the empty object with the base fields. If a later put
							// throws, the object is returned holding only the fields set before
							// the failure.
							jsonObject = initBaseParams();
							jsonObject.put("uid", UserLogic.getInstance(mContext).getUserId());
							jsonObject.put("dtype", dtype);
							jsonObject.put("name", cpaname);
							jsonObject.put("create_date", TimeUtils.getDateForCurrent());
							jsonObject.put("data_id", data_id);
							jsonObject.put("tid", NetDataInteraction.getInstance().getTaskId());
							jsonObject.put("info1", "");
							jsonObject.put("info2", "");
						} catch (Exception e) {
							e.printStackTrace();
						}
						return jsonObject;
					}
				});
	}
}
