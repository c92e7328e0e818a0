/*
 * Runs the screen where a user enters the SMS verification code sent to a phone number, and sends
 * it to the server. A one-second Handler tick counts down from TotalTime and keeps the resend
 * label gray and disabled; at zero, reGetVerifyNums turns that label into a resend button. The
 * next-step click picks a server path and request type from getOpenType(), then submits through a
 * 5-second throttle kept in Clicktime, which resend also uses. A ContentObserver on the SMS
 * provider copies digits from the newest matching inbox message into the code field. onDestroy
 * removes the pending tick and the observer.
 */
package com.obvelia.phone.register;

import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.StringUtils;
import com.obvelia.common.views.dialog.AnyscHttpLoadingShow;
import com.obvelia.common.views.dialog.DialogManager;
import com.obvelia.phone.register.obj.ConfirmVerifyNumReturn;
import com.obvelia.phone.register.utils.ResponseCallback;

public class PhoneNumsConfirmVerifyCodeActivity extends PhoneNumsBaseActivity implements
		View.OnClickListener {
	private static final String TAG = PhoneNumsConfirmVerifyCodeActivity.class
			.getSimpleName();

	private TextView title;
	
	private RelativeLayout ll_phonenums;
	private TextView text_next_step;
	private TextView text_phonenums;
	private EditText edit_verify_code;
	private TextView text_repeat;
	/**
	 * Seconds left before resend is allowed; the runnable decrements before displaying, so a value
	 * of 60 first shows 59 and enables resend about 60 seconds later.
	 */
	private int TotalTime = 60;
	private TextView text_phoneverify;
	/**
	 * Time of the last accepted resend or submit, shared by both, so a resend also blocks a submit
	 * for 5 seconds; reset to 0 after a failed or rejected check so the user can retry at once.
	 */
	private long Clicktime = 0;
	private String linkUrlCheck = "";
	private String linkUrlRegister = "";

	/**
	 * Chooses which screen StartEnterPasswordActivity opens after a successful check.
	 */
	private boolean is_funlock_user;

	/**
	 * Kept so onDestroy can unregister the same observer instance that initData registered.
	 */
	private SmsContent content;

	@Override
	public View setChildView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.activity_phone_nums_confirm_verify_code, null);
	}

	@Override
	public String setTitle() {

		return getString(R.string.confirm_verify);
	}
	
	/**
	 * Called when the countdown ends and after a failed resend; each call replaces the label's
	 * click listener, and setting a listener also makes the view clickable again.
	 */
	public void reGetVerifyNums()
	{
		text_repeat.setText(getString(R.string.reget_verify_code));
		text_repeat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Example: a click at 0 s is accepted, one at 3 s only shows the wait toast, and
				// one at 6 s is accepted.
				if(System.currentTimeMillis() - Clicktime > 5000){
					Clicktime = System.currentTimeMillis();
					
					
					// The password-recovery flow requests the code from the update path;
					// replace_pn and every other open type use the register path.
					if (getOpenType()!=null&&getOpenType().equals("verify_confirm_for_find_password")) {
						
									linkUrlRegister = "/account/verify/update";

						} else if(getOpenType()!=null&&getOpenType().equals("replace_pn")) {
							linkUrlRegister = "/account/verify/register";
							
						}else{
							linkUrlRegister = "/account/verify/register";
						}
					
					YmengLogUtils.message_resend(PhoneNumsConfirmVerifyCodeActivity.this);
					
					AnyscHttpLoadingShow.showLoadingDialog(PhoneNumsConfirmVerifyCodeActivity.this, getString(R.string.loading_tips));
					// The code and the fourth argument are empty because this call only asks the
					// server to send a new code.
					getPhoneRegScheduling().request("register_phone_nums",getPhonenum(),"","",linkUrlRegister, new ResponseCallback(){

						@Override
						public void onSuccess(String response) {
							
							YmengLogUtils.get_code(PhoneNumsConfirmVerifyCodeActivity.this);
							AnyscHttpLoadingShow.dismissLoadingDialog();
							// Restarts the countdown from 60 so resend is disabled again until it
							// elapses.
							TotalTime = 60;
							handler.postDelayed(runnable, 1000);
							text_next_step.setBackgroundResource(R.drawable.pr_bottombtn);
							text_next_step.setClickable(true);
						}

						@Override
						public void onFailure(String errorString) {
							AnyscHttpLoadingShow.dismissLoadingDialog();
							// Shows the error toast and reinstalls the resend listener so the user
							// can try again.
							HandleConfirmVerifyError();
						}
						
					});
					
				}else{
					showToast(getString(R.string.phone_verify_nums_waitting_for_get));
				}
				
			}
		});
	}

	/**
	 * Created during field initialisation, so it posts to the thread that builds the activity.
	 */
	Handler handler = new Handler();

	/**
	 * Each tick decrements TotalTime and either reposts itself one second later with the updated
	 * label, or at zero stops reposting and enables resend.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {

			TotalTime--;
			if (TotalTime <= 0) {
				text_repeat.setBackgroundResource(R.drawable.pr_bottombtn);
				// Any exception from dismissing the loading dialog is ignored so the resend setup
				// below still runs.
				try {
					AnyscHttpLoadingShow.dismissLoadingDialog();
				} catch (Exception e) {
				}
				reGetVerifyNums();
			} else {
				text_repeat.setBackgroundResource(R.drawable.ps_button_gray);
				text_repeat.setClickable(false);
				text_repeat.setText(getString(R.string.receive_verify_wait_prefix) + TotalTime
						+ getString(R.string.Alert_sec));
				handler.postDelayed(this, 1000);
			}
		}

	};
	
	/**
	 * Only the text_phoneverify click leads here; the right button restarts the countdown from 90
	 * seconds and enables the next-step button.
	 */
	private void showPhoneDialog() {
		DialogManager dialog = new DialogManager(this, 1,new DialogManager.setOnButtonClick(){

			@Override
			public void onLeftButtonClick(DialogManager dialog) {
				
			}

			@Override
			public void onRightButtonClick(DialogManager dialog) {
				dialog.dismiss();
				TotalTime = 90;
				handler.postDelayed(runnable, 1000);
				text_next_step.setBackgroundResource(R.drawable.pr_bottombtn);
				text_next_step.setClickable(true);
				
			}

			@Override
			public void onCenterButtonClick(DialogManager dialog) {
				
			}

			@Override
			public void onImageViewClick(DialogManager dialog) {
				
			}
			
		});
		
		// Title, message and the single button label are literal strings rather than resources.
		dialog.setToastRes("温馨提示","收不到短信验证码?我们为您提供了语音验证码,接下来您将会收到来自400-400-400的电话,它会为您语音播报验证码，请注意接听哦!").setOneButtonRes(R.drawable.item_botton_bg_selector, "朕知道了").showDialog();
	}

	@Override
	public void findView() {
        // Read only when the extra is present; otherwise the field keeps its default false.
        if (getIntent()!=null && getIntent().hasExtra("is_funlock_user")) {
            is_funlock_user = getIntent().getBooleanExtra("is_funlock_user", false);
        }

		text_repeat = (TextView) findViewById(R.id.text_repeat);
		title = (TextView) findViewById(cn.yqzq.sharelib.R.id.title);
		
		ll_phonenums = (RelativeLayout) findViewById(R.id.ll_phonenums);

		text_next_step = (TextView) findViewById(R.id.text_next_step);
		text_phonenums = (TextView) findViewById(R.id.text_phonenums);
		edit_verify_code = (EditText) findViewById(R.id.edit_verify_code);
		text_phoneverify = (TextView) findViewById(R.id.text_phoneverify);
	}

	@Override
	public void initData() {
		super.initData();

		// First tick runs one second after setup, starting the initial countdown.
		handler.postDelayed(runnable, 1000);
		
		// notifyForDescendants is true, so changes anywhere under the SMS URI, including the
		// inbox, trigger onChange.
		content = new SmsContent(new Handler());
		// 注册短信变化监听
		this.getContentResolver().registerContentObserver(
				Uri.parse("content://sms/"), true, content);

	}

	@Override
	protected void onDestroy() {
		// Removing pending ticks stops the runnable from touching views after the activity is
		// destroyed.
		handler.removeCallbacks(runnable);
		if (content != null) {
			getContentResolver().unregisterContentObserver(content);
		}
		super.onDestroy();
	}

	@Override
	public void initViews() {
		
		// All sizes and margins go through getScale720 or getScaleSize720 rather than fixed pixel
		// values.
		LinearLayout.LayoutParams tv_title_params = new LinearLayout.LayoutParams(getPrUtils().getScale720(560),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tv_title_params.gravity=Gravity.CENTER_HORIZONTAL;
		tv_title_params.topMargin=getPrUtils().getScale720(20);
		title.setLayoutParams(tv_title_params);
		
		LinearLayout.LayoutParams rl_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, getPrUtils().getScale720(220));
		ll_phonenums.setLayoutParams(rl_params);

		RelativeLayout.LayoutParams tv_phonenums_params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		tv_phonenums_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		tv_phonenums_params.setMargins(0, getPrUtils().getScale720(25), 0, 0);
		tv_phonenums_params.leftMargin=getPrUtils().getScale720(60);
		text_phonenums.setLayoutParams(tv_phonenums_params);
		
		text_phonenums.setTextSize(getPrUtils().getScaleSize720(32));

		RelativeLayout.LayoutParams editText_params = new RelativeLayout.LayoutParams(getPrUtils().getScale720(400),
				getPrUtils().getScale720(90));
		editText_params.topMargin = getPrUtils().getScale720(25);
		editText_params.leftMargin=getPrUtils().getScale720(60);
		editText_params.bottomMargin = getPrUtils().getScale720(25);
		editText_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		editText_params.addRule(RelativeLayout.BELOW, R.id.text_phonenums);
		edit_verify_code.setPadding(getPrUtils().getScale720(20), 0, 0, 0);
		

		edit_verify_code.setLayoutParams(editText_params);
		
		edit_verify_code.setTextSize(getPrUtils().getScaleSize720(28));
		edit_verify_code.setHintTextColor(getResources().getColor(R.color.pr_edit_hint));

		RelativeLayout.LayoutParams text_repeat_params = new RelativeLayout.LayoutParams(getPrUtils().getScale720(110),
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		text_repeat_params.rightMargin=getPrUtils().getScale720(20);
		text_repeat_params.leftMargin=getPrUtils().getScale720(30);
		text_repeat_params.topMargin = getPrUtils().getScale720(30);
		text_repeat_params.bottomMargin = getPrUtils().getScale720(25);
		
		text_repeat.setTextSize(getPrUtils().getScaleSize720(24));
		text_repeat.setPadding(getPrUtils().getScale720(20), 0, 0, 0);
		
		text_repeat_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		text_repeat_params.addRule(RelativeLayout.BELOW, R.id.text_phonenums);
		text_repeat_params.addRule(RelativeLayout.RIGHT_OF, R.id.edit_verify_code);
		text_repeat.setLayoutParams(text_repeat_params);
		// Resend starts gray and unclickable; only the end of the countdown enables it.
		text_repeat.setBackgroundResource(R.drawable.ps_button_gray);
		text_repeat.setClickable(false);

		LinearLayout.LayoutParams text_next_step_params = new LinearLayout.LayoutParams(
				getPrUtils().getScale720(560), LinearLayout.LayoutParams.WRAP_CONTENT);
		text_next_step_params.topMargin = getPrUtils().getScale720(20);
		text_next_step_params.gravity=Gravity.CENTER_HORIZONTAL;
		text_next_step.setLayoutParams(text_next_step_params);
		text_next_step.setTextSize(getPrUtils().getScaleSize720(35));
		
		// The number is always shown with the +86 prefix.
		text_phonenums.setText("+86 "+getPhonenum());
		
		text_phoneverify.setTextSize(getPrUtils().getScaleSize720(25));
		// The hint text with its highlighted part is built and then hidden below, so it takes no
		// space until made visible.
		text_phoneverify.setText(Html.fromHtml("收不到短信验证码?请使用"+"<font color='#da4003'><b>"+"语音验证码"+"</b></font>"));
		text_phoneverify.setOnClickListener(this);
		
		text_phoneverify.setVisibility(View.GONE);


	}

	@Override
	public void bindListener() {
		text_next_step.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Handles both the next-step button and the voice-code text, which both register this
		// activity as listener.
		int id = v.getId();
		if (id == R.id.text_next_step) {
			// Submission needs at least one entered character; an empty field only shows a toast.
			if(!edit_verify_code.equals("")&&edit_verify_code.getText().length()>=1){
				// The open type selects both the check path and the request type passed on to the
				// server call.
				if (getOpenType()!=null&&getOpenType().equals("verify_confirm_for_find_password")) {
					linkUrlCheck = "/account/verify/check/update";
					CheckShortestClickevent("confirm_verify_nums_for_replace");
					

				} else if(getOpenType()!=null&&getOpenType().equals("replace_pn")) {
					linkUrlCheck = "/account/mobile/change";
					CheckShortestClickevent("modify_user_phonenums_after_login");
				}else{
					linkUrlCheck = "/account/verify/check/register";
					CheckShortestClickevent("confirm_verify_nums_for_register");
				}
				
				
			}else{
				showToast(getString(R.string.phone_verifycode_is_not_allow_null));
			}
			
		} else if (id == R.id.text_phoneverify) {
			showPhoneDialog();
		}
	}
	
	/**
	 * Shows the loading dialog and submits only if more than 5000 ms have passed since Clicktime;
	 * otherwise it shows a wait toast.
	 */
	public void CheckShortestClickevent(String requestType)
	{
		if(System.currentTimeMillis() - Clicktime > 5000){
			Clicktime = System.currentTimeMillis();
			AnyscHttpLoadingShow.showLoadingDialog(PhoneNumsConfirmVerifyCodeActivity.this, getString(R.string.loading_tips));
			CommitToServer(requestType);
		}else{
			showToast(getString(R.string.verify_code_confirm_waiting));
		}
	}

	public void CommitToServer(String requestType)
	{
		// linkUrlCheck must already be set by onClick before this runs, since it chooses the
		// server path.
		getPhoneRegScheduling().request(requestType,getPhonenum(),edit_verify_code.getText().toString(),"",linkUrlCheck, new ResponseCallback(){

			@Override
			public void onSuccess(String response) {
			    AnyscHttpLoadingShow.dismissLoadingDialog();
				// An empty response does nothing more; Clicktime is not reset, so a retry within 5
				// seconds is refused.
				if (!response.equals("")) {
					try {
						ConfirmVerifyNumReturn confirmVerifyNumReturn = GsonUtils
								.loadAs(response, ConfirmVerifyNumReturn.class);
						
						// Phone replacement is judged by getResult() equal to 0; any other result
						// leaves the screen open without a message.
						if (getOpenType()!=null&&getOpenType().equals("replace_pn")){
							if (confirmVerifyNumReturn.getResult()==0) {
								showToast(getString(R.string.bind_phone_nums_success));
								PhoneNumsConfirmVerifyCodeActivity.this
								.overridePendingTransition(R.anim.in_from_left,
										R.anim.out_to_right);
								PhoneNumsConfirmVerifyCodeActivity.this.finish();
							}
						}else{
							if (confirmVerifyNumReturn.getCheck()) {
								StartEnterPasswordActivity();
								
								PhoneNumsConfirmVerifyCodeActivity.this.finish();
							} else {
							    // A rejected code clears the throttle so the corrected code can be
							    // sent immediately.
							    Clicktime = 0;
							    AnyscHttpLoadingShow.dismissLoadingDialog();
								showToast(getString(R.string.input_error_verify_code));
							}
						}
						
						
					} catch (Exception e) {
						// A parse failure is only printed; the user sees no message.
						e.printStackTrace();
					}

				}
			}

			@Override
			public void onFailure(String errorString) {
				// A failed request clears the throttle and closes the loading dialog, with no
				// toast.
				Clicktime = 0;
				AnyscHttpLoadingShow.dismissLoadingDialog();
			}
			
		});
	}

	/**
	 * Reports a failed resend and puts the resend button back in place.
	 */
	public void HandleConfirmVerifyError() {
		
		showToast(getString(R.string.phone_verify_nums_confirm_error));
		reGetVerifyNums();
	}

	/**
	 * Opens the password screen by default, or the confirm screen for flagged users, and passes on
	 * the number, open type, bind type and entered code.
	 */
	public void StartEnterPasswordActivity() {
		Intent i = new Intent(getApplicationContext(),
				PhoneNumsEnterPasswordActivity.class);
        if(is_funlock_user){
            i = new Intent(this,PhoneNumsFunlockUserConfirmActivity.class);
        }

		i.putExtra("phonenum", getPhonenum());
		i.putExtra("open_type", getOpenType());
		i.putExtra("keyBindType", getFromType());
		i.putExtra("phone_verifynum", edit_verify_code.getText().toString());
		startActivity(i);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

	}

	/**
	 * Watches the SMS provider and fills the code field when a new message looks like a
	 * verification message.
	 */
	class SmsContent extends ContentObserver {

		public SmsContent(Handler handler) {
			super(handler);

		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			Cursor cursor = null;
			// 读取收件箱中最新的短信
			try {
				// Sorted by date descending, so the first row is the newest inbox message; a
				// failed query leaves cursor null and nothing happens.
				cursor = getContentResolver().query(
						Uri.parse("content://sms/inbox"),
						new String[] { "_id", "address", "body", "read" },
						null, null, "date desc");
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					// 应用名称接收的验证码短信
					String smsbody = cursor.getString(cursor.getColumnIndex("body"));
					// Only a body that contains the app name string is used; its digits, as
					// extracted by getNumbers, replace the field's text.
					if(smsbody!=null&&smsbody.contains(getString(com.mx.zenbeno.R.string.app_name))){
						String digits = StringUtils.getNumbers(smsbody.toString());
						
						edit_verify_code.setText(digits);
					}
				}
				// Closed after any row is read, including when the cursor is empty.
				cursor.close();
		
			}
		}
	}

}
