/*
 * Sends phone registration, verification, password and login requests as encrypted POSTs through
 * BossNetOperator and applies their local effects on success. request builds the body lazily in
 * onCreate through getCommitParamsObj, which picks a ParamsUtils builder by the request-type
 * string. On success, HandleResultForSuccess reacts to the same string before the caller's
 * callback runs: it saves the phone number, updates the user or opens the home screen. Both
 * switches must use matching type strings. For an unknown type, getCommitParamsObj returns null
 * and no local action runs. Failures go straight to the caller's callback.
 */
package com.evvalio.unlock.boss.controller.phone.reg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.client.ui.activities.BossMainActivity;
import com.evvalio.unlock.boss.client.utils.ActivityManageFinish;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.logic.LoginSucLogic;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.model.net.BossNetOperator;
import com.evvalio.unlock.boss.utils.ParamsUtils;
import com.obvelia.common.application.CommonWithProcessDataApp;
import com.obvelia.common.model.processData.ProcessDataOperator;
import com.obvelia.common.utils.Md5Utils;
import com.obvelia.common.utils.logPrint.LogType;
import com.obvelia.common.utils.logPrint.LogUtils;
import com.obvelia.phone.register.utils.ResponseCallback;

import org.json.JSONObject;

public class PhoneRegScheduling {

	private static final String TAG = PhoneRegScheduling.class.getSimpleName();
	private ParamsUtils mParamsUtils;
	private Context mContext;
	/**
	 * Taken from the application when the instance is built. Only saveValue and getValue use it;
	 * phone numbers go through UserLogic instead.
	 */
	private ProcessDataOperator processDataDBOperator = CommonWithProcessDataApp.getProcessDataDBOperator();


	/**
	 * For login_by_phone_nums the context must be an Activity, because HandleResultForSuccess
	 * casts it.
	 */
	public PhoneRegScheduling(Context context) {
		mParamsUtils = ParamsUtils.getInstance(context);
		mContext = context;
	}

	public void request(final String ReqType, final String phoneNums, final String verify_code, final String password, final String url, final ResponseCallback callback) {

		boolean canCommit = true;
		if (canCommit) {
			BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.POST_ENCRYPTION, url, new BossNetOperator.HttpResponseCallback() {
				@Override
				public JSONObject onCreate() {
					// The password is MD5-hashed before the body is built, so ParamsUtils receives
					// the digest, never the plain text. Arguments are reordered here to match
					// getCommitParamsObj, with the code before the phone.
					return getCommitParamsObj(ReqType, verify_code, phoneNums, Md5Utils.getMD5String(password));
				}

				@Override
				public void onSuccess(String jsondata) {
					// Local handling runs first, so by the time callback.onSuccess is called the
					// number is already saved or the user already updated.
					HandleResultForSuccess(ReqType, phoneNums, jsondata);
					callback.onSuccess(jsondata);
				}

				@Override
				public void onFailure(String error) {
					callback.onFailure(error);
				}
			});

		} else {
			BossApplication.showToast("验证码请求次数超过限制，请一个小时之后再试!");
		}


	}

	public void updatelocalUserInfo() {
		UserLogic.getInstance(mContext).getUserFromNet(null);
	}

	public void HandleResultForSuccess(String requestType, String phoneNums, String jsondata) {
		// A null requestType throws NullPointerException in this string switch.
		// register_phone_nums, replace_phone_nums, confirm_verify_nums_for_register and unlisted
		// types do nothing locally.
		switch (requestType) {
			case "register_phone_nums":
				break;
			case "commit_password_nums_for_register":
				savePhoneNums(phoneNums);
				OpenClientHomePage();
				break;
			case "commit_password_nums_for_reterive_password":
				// Password retrieval only refreshes the user from the response; the phone number
				// is not saved.
				UserLogic.getInstance(mContext).updateUserFromJson(jsondata);
				break;
			case "replace_phone_nums":
				break;
			case "confirm_verify_nums_for_register":
				break;
			case "confirm_verify_nums_for_replace":
				savePhoneNums(phoneNums);
				break;
			case "modify_user_phonenums_after_login":
				savePhoneNums(phoneNums);
				break;
			case "login_by_phone_nums":
				if (LogUtils.isLogSwitch()) {
					LogUtils.getInstance(mContext).printf("log_file_login", "LoginSucLogic", "登录成功", LogType.ERROR, "服务器返回数据：-------->" + jsondata);
				}
				// The cast requires mContext to be an Activity. It is removed from
				// ActivityManageFinish's list before the home screen opens.
				ActivityManageFinish.getInstance(mContext).removeActivity((Activity) mContext);
				savePhoneNums(phoneNums);
				UserLogic.getInstance(mContext).updateUserFromJson(jsondata);
				// Home opens whether this post-login step succeeds or fails; failure only adds a
				// toast.
				LoginSucLogic.getInstance(mContext).LoginSuccess(new LoginSucLogic.CallBack() {
					@Override
					public void onSuccess() {
						ActivityUtils.LoginSucOpenHome((Activity) mContext);
					}

					@Override
					public void onFailed() {
						ActivityUtils.LoginSucOpenHome((Activity) mContext);
						BossApplication.showToast("数据获取失败，请退出客户端重新进入");
					}
				});
				break;
			case "commit_password_nums_for_bind":
				savePhoneNums(phoneNums);
				OpenClientHomePage();
				break;
		}
	}

	/**
	 *重新打开主界面
	 */
	public void OpenClientHomePage() {
		// Used after register and bind. Starts BossMainActivity with ACTION_MAIN and the extra
		// open_type=type_home.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.putExtra("open_type", "type_home");
		intent.setClass(mContext, BossMainActivity.class);
		mContext.startActivity(intent);
	}

	/**
	 * @param type        请求类型
	 * @param verify_code 验证码
	 * @param phonenums   手机号
	 * @param password    MD5加密后的密码
	 * @return json串
	 */
	public JSONObject getCommitParamsObj(String type, String verify_code, String phonenums, String password) {
		JSONObject mJSONObject = null;
		// The three confirm types share ConfirmVerifyCode and the register and retrieve types
		// share ConfirmPassword; bind alone uses bindConfirmPassword and login alone
		// LoginUserInfo. When called from request, password is already a digest.
		switch (type) {
			case "register_phone_nums":
				mJSONObject = mParamsUtils.GetVerifyCode(phonenums);
				break;
			case "commit_password_nums_for_register":
				mJSONObject = mParamsUtils.ConfirmPassword(verify_code, phonenums, password);
				break;
			case "commit_password_nums_for_reterive_password":
				mJSONObject = mParamsUtils.ConfirmPassword(verify_code, phonenums, password);
				break;
			case "replace_phone_nums":
				mJSONObject = mParamsUtils.GetVerifyCodeForReplace(phonenums);
				break;
			case "commit_password_nums_for_bind":
				mJSONObject = mParamsUtils.bindConfirmPassword(verify_code, phonenums, password);
				break;
			case "confirm_verify_nums_for_register":
				mJSONObject = mParamsUtils.ConfirmVerifyCode(verify_code, phonenums);
				break;
			case "confirm_verify_nums_for_replace":
				mJSONObject = mParamsUtils.ConfirmVerifyCode(verify_code, phonenums);
				break;
			case "modify_user_phonenums_after_login":
				mJSONObject = mParamsUtils.ConfirmVerifyCode(verify_code, phonenums);
				break;
			case "login_by_phone_nums":
				mJSONObject = mParamsUtils.LoginUserInfo(phonenums, password);
				break;
		}
		return mJSONObject;
	}

	public void saveValue(String key, String value) {
		// Writes through the accessor from CommonWithProcessDataApp, not
		// BossApplication.getProcessDataSPOperator, which CanBindPhoneUtils uses.
		processDataDBOperator.putValue(key, value);
	}

	public String getValue(String key, String value) {
		return processDataDBOperator.getValueByKey(key, value);
	}

	/***
	 * 保存手机号
	 *
	 * @param phonenums 手机号码
	 */
	public void savePhoneNums(String phonenums) {
		// Saving and reading numbers both go through UserLogic, so getPhoneNums returns what this
		// method stored.
		UserLogic.getInstance(mContext).savePhoneNums(phonenums);
	}

	/**
	 * 读取手机号
	 */
	public String getPhoneNums() {
		return UserLogic.getInstance(mContext).getPhoneNums();
	}

}
