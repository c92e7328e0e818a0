/*
 * Collects a new password twice, checks it, and sends it with the phone number and verification
 * code to one of three account endpoints, chosen by the open type: password retrieval, phone
 * binding, or registration. onClick validates the input, CheckShortestClickevent throttles repeat
 * submissions, and CommitPasswordToServer sends the request and handles the response for each
 * flow. In the registration flow it also saves the returned user and runs a login-success step,
 * guarded by a 10-second timeout that the handler schedules and cancels. The isCommitPassword and
 * isServerResponse flags let onDestroy refresh local user info if the page closes while a
 * submission is unanswered.
 */
package com.obvelia.phone.register;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.utils.ActivityManageFinish;
import com.evvalio.unlock.boss.logic.LoginSucLogic;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.model.net.BossNetOperator;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.views.dialog.AnyscHttpLoadingShow;
import com.obvelia.phone.register.obj.ReturnObj;
import com.obvelia.phone.register.utils.ResponseCallback;

import org.json.JSONException;

public class PhoneNumsEnterPasswordActivity extends PhoneNumsBaseActivity implements View.OnClickListener {
	private static final String TAG = PhoneNumsEnterPasswordActivity.class.getSimpleName();
	
	/**
	 * onClick sets this before every submission, and CommitPasswordToServer passes it as the
	 * request path; it stays empty until the first valid click.
	 */
	private String LinkUrl = "";

	private EditText edit_enter_pw, edit_confirm_pw;

	private TextView text_next_step;

	private TextView text_top_tips;
	private TextView text_bottom_tips;
	private TextView text_enter_pw;
	private TextView text_confirm_pw;

	private boolean isCommitPassword = false;
	private boolean isServerResponse = false;

	@Override
	public View setChildView(LayoutInflater mInflater) {
		return mInflater.inflate(R.layout.activity_phone_nums_enter_password, null);
	}

	@Override
	public String setTitle() {
		return getString(R.string.input_password);
	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void findView() {
		edit_enter_pw = (EditText) findViewById(R.id.edit_enter_pw);
		edit_confirm_pw = (EditText) findViewById(R.id.edit_confirm_pw);
		text_next_step = (TextView) findViewById(R.id.text_next_step);
		text_top_tips = (TextView) findViewById(R.id.text_top_tips);
		text_bottom_tips = (TextView) findViewById(R.id.text_bottom_tips);
		text_enter_pw = (TextView) findViewById(R.id.text_enter_pw);
		text_confirm_pw = (TextView) findViewById(R.id.text_confirm_pw);
	}

	@Override
	public void initViews() {
		// Both password fields share this one LayoutParams instance, so any later change to it
		// affects both fields.
		RelativeLayout.LayoutParams edtParams = new RelativeLayout.LayoutParams(getPrUtils().getScale720(380), getPrUtils().getScale720(77));
		edtParams.setMargins(0, getPrUtils().getScale720(25), 0, getPrUtils().getScale720(25));
		edtParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		edtParams.rightMargin = getPrUtils().getScale720(70);
		edtParams.addRule(RelativeLayout.CENTER_VERTICAL);
		edit_enter_pw.setPadding(getPrUtils().getScale720(20), 0, 0, 0);
		edit_enter_pw.setLayoutParams(edtParams);
		edit_enter_pw.setTextSize(getPrUtils().getScaleSize720(28));
		edit_confirm_pw.setPadding(getPrUtils().getScale720(20), 0, 0, 0);
		edit_confirm_pw.setLayoutParams(edtParams);
		edit_confirm_pw.setTextSize(getPrUtils().getScaleSize720(28));

		// Both labels share this instance as well, so they keep the same width and margins.
		RelativeLayout.LayoutParams txtParams = new RelativeLayout.LayoutParams(getPrUtils().getScale720(180), ViewGroup.LayoutParams.WRAP_CONTENT);
		txtParams.leftMargin = getPrUtils().getScale720(70);
		txtParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		txtParams.addRule(RelativeLayout.CENTER_VERTICAL);
		text_enter_pw.setLayoutParams(txtParams);
		text_confirm_pw.setLayoutParams(txtParams);
		text_enter_pw.setTextSize(getPrUtils().getScaleSize720(32));
		text_confirm_pw.setTextSize(getPrUtils().getScaleSize720(32));

		LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(getPrUtils().getScale720(560),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		Params.topMargin = getPrUtils().getScale720(20);
		Params.gravity = Gravity.CENTER_HORIZONTAL;
		text_top_tips.setLayoutParams(Params);
		text_bottom_tips.setLayoutParams(Params);
		text_next_step.setLayoutParams(Params);
		text_top_tips.setTextSize(getPrUtils().getScaleSize720(27));
		// Only the password-retrieval flow replaces the top tip text; every other flow keeps the
		// layout's default text.
		if (getOpenType() != null && getOpenType().equals("verify_confirm_for_find_password")) {
			text_top_tips.setText(getString(R.string.new_password_entry_info));
		}
		text_bottom_tips.setTextSize(getPrUtils().getScaleSize720(24));
		text_next_step.setText(getString(R.string.step_cpmplete));
		text_next_step.setTextSize(getPrUtils().getScaleSize720(35));
	}

	@Override
	public void bindListener() {
		text_next_step.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The loading dialog is dismissed here so that it does not outlive the page when the user
		// backs out during a request.
		AnyscHttpLoadingShow.dismissLoadingDialog();
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.text_next_step) {
			// The checks run in a fixed order: empty password, empty confirmation, length, then
			// match. For example, "abc12" entered in both fields fails the length check because 5
			// < 6. Only the first field's length is checked, because the match check forces the
			// second field to be the same.
			if (edit_enter_pw.getText().toString().equals("")) {
				showToast(getString(R.string.password_is_not_valid_null));
			} else if (edit_confirm_pw.getText().toString().equals("")) {
				showToast(getString(R.string.password_is_not_valid_null_confirm));
			} else if (edit_enter_pw.getText().length() < 6) {
				showToast(getString(R.string.password_length_is_not_enouth));
			} else if (!edit_enter_pw.getText().toString().equals(edit_confirm_pw.getText().toString())) {
				showToast(getString(R.string.two_input_password_must_be_consistent));
			} else {
				// The open type picks both the endpoint path and the request type passed through
				// the throttle. Any open type other than the two named ones, including null, falls
				// through to registration.
				if (getOpenType() != null && getOpenType().equals("verify_confirm_for_find_password")) {
					// 修改密码
					LinkUrl = "/account/pwd/retrieve";
					CheckShortestClickevent("commit_password_nums_for_reterive_password");
				} else if (getOpenType() != null && getOpenType().equals("bindPhone")) {
					// 设置密码
					LinkUrl = "/account/mobile/setup";
					CheckShortestClickevent("commit_password_nums_for_bind");
				} else {
					// 注册
					LinkUrl = "/account/tpad/register";
					CheckShortestClickevent("commit_password_nums_for_register");
				}
			}
		}
	}

	/**
	 * Clicktime starts at 0, so the first submission always passes the 5-second check.
	 */
	long Clicktime = 0;

	/**
	 * Clicktime is updated only when a submission goes through, so rejected taps do not extend the
	 * window. For example, with a submission at t, a tap at t+3000 gets the waiting toast, while a
	 * tap at t+5001 submits again.
	 */
	public void CheckShortestClickevent(String requestType) {
		// 5秒内不允许重复提交
		if (System.currentTimeMillis() - Clicktime > 5000) {
			Clicktime = System.currentTimeMillis();
			CommitPasswordToServer(requestType);
		} else {
			showToast(getString(R.string.password_commit_waiting));
		}
	}

	public void CommitPasswordToServer(String requestType) {
		try {
			// Showing the dialog is wrapped in try/catch so that a failure to show it does not
			// stop the request from being sent.
			AnyscHttpLoadingShow.showLoadingDialog(this, getString(R.string.loading_tips));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// This flag, together with isServerResponse, tells onDestroy whether a submission is still
		// waiting for its callback.
		isCommitPassword = true;

		// The confirmation field's text is sent; onClick has already checked that it equals the
		// first field.
		getPhoneRegScheduling().request(requestType, getPhonenum(), getVerifyNums(), edit_confirm_pw.getText().toString(),
				LinkUrl, new ResponseCallback() {

					@Override
					public void onSuccess(String jsonData) {
						// The flag is set on entry, so onDestroy treats the request as answered
						// whatever the result code is.
						isServerResponse = true;
						// Success means the response's result is "000".
						if ("000".equals(BossNetOperator.getResult(jsonData))) {
							// After a successful retrieval, the page and any activities tracked by
							// ActivityManageFinish are closed, and the login screen opens so the
							// new password can be used.
							if (getOpenType() != null && getOpenType().equals("verify_confirm_for_find_password")) {
								showToast("老板，新密码设置成功，请重新登录~");
								AnyscHttpLoadingShow.dismissLoadingDialog();
								ActivityManageFinish.getInstance(PhoneNumsEnterPasswordActivity.this).exitActivity(
										PhoneNumsEnterPasswordActivity.this);
								finish();
								overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
								startActivity(new Intent(PhoneNumsEnterPasswordActivity.this, PhoneNumsLoginActivity.class));
								overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
							} else if (getOpenType() != null && getOpenType().equals("bindPhone")) {
								// 绑定手机
								BossApplication.getProcessDataSPOperator().putValue("sp_key_user_login_state", true);
								YmengLogUtils.get_number(PhoneNumsEnterPasswordActivity.this);
								// The bind flow marks the user as logged in and broadcasts success
								// directly; it does not parse or save any user data from the
								// response.
								sendBroadcast(new Intent("bc_action.login.success"));
								AnyscHttpLoadingShow.dismissLoadingDialog();
								ActivityManageFinish.getInstance(PhoneNumsEnterPasswordActivity.this).exitActivity(
										PhoneNumsEnterPasswordActivity.this);
								finish();
								overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
							} else {
								// The registration response is parsed into a ReturnObj, and its
								// login name, id and token are saved, then the whole user. Any
								// exception here, including a missing user object, sends the user
								// to the login screen and returns before handleResult runs.
								try {
									ReturnObj returnObj = GsonUtils.loadAs(jsonData, ReturnObj.class);
									UserLogic.getInstance(PhoneNumsEnterPasswordActivity.this).saveUserInfoToSetting(
											returnObj.getUser().getLoginName(), returnObj.getUser().getId(), returnObj.getUser().getToken());
									UserLogic.getInstance(PhoneNumsEnterPasswordActivity.this).saveUser(returnObj.getUser());
									YmengLogUtils.hasSIMCard(PhoneNumsEnterPasswordActivity.this);
									YmengLogUtils.get_number(PhoneNumsEnterPasswordActivity.this);
								} catch (JSONException e) {
									e.printStackTrace();
									AnyscHttpLoadingShow.dismissLoadingDialog();
									showToast("数据获取失败，请重新登录~");
									finish();
									startActivity(new Intent(PhoneNumsEnterPasswordActivity.this, PhoneNumsLoginActivity.class));
									overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
									return;
								} catch (Exception e1) {
									e1.printStackTrace();
									AnyscHttpLoadingShow.dismissLoadingDialog();
									showToast("数据获取失败，请重新登录~");
									finish();
									startActivity(new Intent(PhoneNumsEnterPasswordActivity.this, PhoneNumsLoginActivity.class));
									overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
									return;
								}
								// This is reached only when the user data was saved without an
								// exception.
								handleResult();
							}
						} else {
							// A result code other than "000" keeps this page open, so the user can
							// resubmit once the 5-second throttle allows it.
							AnyscHttpLoadingShow.dismissLoadingDialog();
							showToast(getString(R.string.password_save_error));
						}

						isServerResponse = true;
					}

					@Override
					public void onFailure(String error) {
						// A failure only dismisses the dialog. It shows no toast and does not set
						// isServerResponse, so onDestroy still treats the request as unanswered.
						AnyscHttpLoadingShow.dismissLoadingDialog();
					}
				});
	}

	/**
	 * Message 1000 starts a 10-second timeout, then LoginSuccess runs. Either callback sends 1001,
	 * which cancels the timeout. If neither callback arrives within 10000 ms, delayRunnable
	 * finishes the page and opens the login screen.
	 */
	public void handleResult() {
		handler.sendEmptyMessage(1000);
		LoginSucLogic.getInstance(this).LoginSuccess(new LoginSucLogic.CallBack() {

			@Override
			public void onSuccess() {
				handler.sendEmptyMessage(1001);
				BossApplication.getProcessDataSPOperator().putValue("sp_key_user_login_state", true);
				// 登录成功 发送广播
				sendBroadcast(new Intent("bc_action.login.success"));
				AnyscHttpLoadingShow.dismissLoadingDialog();
				ActivityManageFinish.getInstance(PhoneNumsEnterPasswordActivity.this).exitActivity(PhoneNumsEnterPasswordActivity.this);
				finish();
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}

			@Override
			public void onFailed() {
				// The timeout is cancelled first so that delayRunnable cannot repeat this
				// navigation later.
				handler.sendEmptyMessage(1001);
				AnyscHttpLoadingShow.dismissLoadingDialog();
				showToast("数据获取失败，请重新登录~");
				finish();
				startActivity(new Intent(PhoneNumsEnterPasswordActivity.this, PhoneNumsLoginActivity.class));
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}


		});

	}

	/**
	 * This does the same as the failure paths: it dismisses the dialog, shows a toast, finishes
	 * the page and opens the login screen.
	 */
	public Runnable delayRunnable = new Runnable() {

		@Override
		public void run() {
			AnyscHttpLoadingShow.dismissLoadingDialog();
			showToast("数据获取失败，请重新登录~");
			finish();
			startActivity(new Intent(PhoneNumsEnterPasswordActivity.this, PhoneNumsLoginActivity.class));
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		}
	};

	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that constructs the
	 * activity, so delayRunnable runs on that thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1000:
				// The runnable is posted through this same handler, which lets removeCallbacks on
				// message 1001 or in onDestroy cancel it.
				handler.postDelayed(delayRunnable, 10000);
				break;
			case 1001:
				handler.removeCallbacks(delayRunnable);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both the pending 1000 message and the posted runnable are removed, so neither can finish
		// the page or start the login screen after destruction.
		handler.removeMessages(1000);
		handler.removeCallbacks(delayRunnable);
		// This path is also taken after onFailure, because only onSuccess sets isServerResponse.
		if (isCommitPassword && !isServerResponse) {
			// 已提交但还没有收到回调时关闭页面，更新本地用户信息
			getPhoneRegScheduling().updatelocalUserInfo();
		}
	}
}
