package com.obvelia.phone.register;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.ui.activities.AboutActivity;
import com.obvelia.common.views.dialog.AnyscHttpLoadingShow;
import com.obvelia.phone.register.utils.ResponseCallback;

/**
 * Phone login: number + password to /account/tpad/login ("login_by_phone_nums", which saves the
 * user and opens home in PhoneRegScheduling). "忘记密码" asks /account/verify/update for a code and
 * goes on to the confirm screen as "verify_confirm_for_find_password"; OPEN_TYPE
 * "login_forgot_password" brings the user back here from it. Extras: OPEN_TYPE (MUST_LOGIN, exit,
 * relogin, login_forgot_password) and phonenum (fills the number).
 */
public class PhoneNumsLoginActivity extends PhoneNumsBaseActivity implements View.OnClickListener {

	public static final String LOGIN_URL = "/account/tpad/login";
	public static final String FIND_PASSWORD_CODE_URL = "/account/verify/update";
	public static final String TYPE_FIND_PASSWORD = "verify_confirm_for_find_password";
	public static final String TYPE_LOGIN_FORGOT_PASSWORD = "login_forgot_password";
	private static final String KFQQ = "100000000";
	private static final String QQ_GROUP_KEY = "YOUR_QQ_GROUP_KEY";

	private EditText edit_login_phone, edit_login_password;
	private TextView text_login, text_forgot_password, text_register;

	@Override
	public View setChildView(LayoutInflater mInflater) {
		return mInflater.inflate(R.layout.activity_phone_nums_login, null);
	}

	@Override
	public String setTitle() {
		return getString(R.string.phone_login_title);
	}

	@Override
	public void findView() {
		edit_login_phone = (EditText) findViewById(R.id.edit_login_phone);
		edit_login_password = (EditText) findViewById(R.id.edit_login_password);
		text_login = (TextView) findViewById(R.id.text_login);
		text_forgot_password = (TextView) findViewById(R.id.text_forgot_password);
		text_register = (TextView) findViewById(R.id.text_register);
	}

	@Override
	public void initViews() {
		if (getPhonenum() != null) {
			edit_login_phone.setText(getPhonenum());
		}
	}

	@Override
	public void bindListener() {
		text_login.setOnClickListener(this);
		text_forgot_password.setOnClickListener(this);
		text_register.setOnClickListener(this);
	}

	/** 11 digits starting with 1, as the bind screen asks. */
	public static boolean isPhoneNums(String phone) {
		return phone != null && phone.matches("1\\d{10}");
	}

	@Override
	public void onClick(View v) {
		final String phone = edit_login_phone.getText().toString().trim();
		if (v.getId() == R.id.text_register) {
			startActivity(new Intent(this, PhoneNumsBindActivity.class));
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			return;
		}
		if (!isPhoneNums(phone)) {
			showToast(getString(R.string.phone_login_num_error));
			return;
		}
		if (v.getId() == R.id.text_login) {
			String password = edit_login_password.getText().toString();
			if (password.length() < 6) {
				showToast(getString(R.string.password_length_is_not_enouth));
				return;
			}
			login(phone, password);
		} else if (v.getId() == R.id.text_forgot_password) {
			findPassword(phone);
		}
	}

	private void login(String phone, String password) {
		AnyscHttpLoadingShow.showLoadingDialog(this, getString(R.string.loading_tips));
		getPhoneRegScheduling().request("login_by_phone_nums", phone, "", password, LOGIN_URL, new ResponseCallback() {
			@Override
			public void onSuccess(String jsonData) {
				AnyscHttpLoadingShow.dismissLoadingDialog();
				BossApplication.getProcessDataSPOperator().putValue("sp_key_user_login_state", true);
				sendBroadcast(new Intent("bc_action.login.success"));
				finish();
			}

			@Override
			public void onFailure(String error) {
				AnyscHttpLoadingShow.dismissLoadingDialog();
				showToast(getString(R.string.phone_login_failed));
			}
		});
	}

	private void findPassword(final String phone) {
		AnyscHttpLoadingShow.showLoadingDialog(this, getString(R.string.loading_tips));
		getPhoneRegScheduling().request("register_phone_nums", phone, "", "", FIND_PASSWORD_CODE_URL, new ResponseCallback() {
			@Override
			public void onSuccess(String jsonData) {
				AnyscHttpLoadingShow.dismissLoadingDialog();
				Intent intent = new Intent(PhoneNumsLoginActivity.this, PhoneNumsConfirmVerifyCodeActivity.class);
				intent.putExtra(TYPE_OPEN, TYPE_FIND_PASSWORD);
				intent.putExtra(OPEN_TYPE, TYPE_LOGIN_FORGOT_PASSWORD);
				intent.putExtra("phonenum", phone);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				finish();
			}

			@Override
			public void onFailure(String error) {
				AnyscHttpLoadingShow.dismissLoadingDialog();
				showToast(getString(R.string.phone_login_find_password_failed));
			}
		});
	}

	/**
	 * Account recovery through the official QQ group: copies the service number and opens the group.
	 */
	public static void openQQ(Activity act) {
		if (!BossApplication.getPhoneUtils().isExistsAppByPkgName("com.tencent.mobileqq")) {
			BossApplication.showToast("请安装QQ登陆后再点击");
			return;
		}
		((ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE)).setText(KFQQ);
		BossApplication.showToast("客服群号已复制到剪切板");
		AboutActivity.joinQQGroup(act, QQ_GROUP_KEY);
	}
}
