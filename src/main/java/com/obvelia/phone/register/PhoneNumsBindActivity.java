/*
 * Screen where the user types a phone number to register, bind or replace, chosen by the TYPE_OPEN
 * extra, which also sets the title and which links show. The code button turns active only at 11
 * characters. A click needs the agreement box, a valid number and a number unlike the stored one,
 * then opens a confirmation dialog. Confirming it sends a verification-code request at most once
 * per 5 seconds. Success, or error "114" outside replace mode, hands the number and mode to
 * PhoneNumsConfirmVerifyCodeActivity; the static openers launch the screen in each mode.
 */
package com.obvelia.phone.register;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.dialog.PhoneNumBindDialog;
import com.evvalio.unlock.boss.client.ui.activities.NoticeWebActivity;
import com.evvalio.unlock.boss.client.ui.activities.NoviceTaskActivity;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.client.utils.SpannableUtils;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.phone.register.utils.ResponseCallback;

public class PhoneNumsBindActivity extends PhoneNumsBaseActivity implements
		View.OnClickListener {

	private static final String TAG = PhoneNumsBindActivity.class
			.getSimpleName();
	private RelativeLayout ll_suozaidi;  //所在地区的父容器
	private TextView text_addr;
	private TextView text_addr_type;
	private TextView text_phonenums;  //显示  手机号文字
	private EditText edit_phone_nums;   //填写的手机号 Edittext
	private TextView rl_text_login;  // 登录文字控件
	private TextView rl_text_past;
	private TextView text_get_verify_code;   //获取验证码
	private CheckBox phone_numbers_bind_checkbox; //选择复选框
	private TextView phone_numbers_bind_textweb; //网页协议
	/**
	 * Time of the last request in milliseconds; 0 means none yet, and onFailure resets it to 0 so
	 * a failed request does not block a retry.
	 */
	private long Clicktime;
	/**
	 * A new dialog is built on every accepted click, and listener_get_verify_code dismisses it.
	 */
	private PhoneNumBindDialog mshowDialog;
	/**
	 * Request path that onClick sets before the dialog appears, so CommitToServer always sees a
	 * value.
	 */
	private String linkurl="";

	@Override
	public View setChildView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.activity_phone_nums_register,null);
	}

	@Override
	public String setTitle() {
		// TYPE_REPLACE gives the string resource title, TYPE_BING the bind title, and any other
		// value, including a null extra, the register title.
		return (getOpenType()!=null&&getOpenType().equals(TYPE_REPLACE))?getString(R.string.phone_bind_replace):(getOpenType()!=null&&getOpenType().equals(TYPE_BING))?"绑定手机号":"注册";
	}

	@Override
	public void initCtrolsObj() {
		super.initCtrolsObj();

	}
	@Override
	public void findView() {
		ll_suozaidi=(RelativeLayout)findViewById(R.id.ll_suozaidi);
		text_addr=(TextView)findViewById(R.id.text_addr);
		text_addr_type=(TextView)findViewById(R.id.text_addr_type);
		rl_text_login=(TextView)findViewById(R.id.rl_text_login);
		rl_text_past=(TextView)findViewById(R.id.rl_text_past);
		text_get_verify_code=(TextView)findViewById(R.id.text_get_verify_code);
		text_phonenums=(TextView)findViewById(R.id.text_phonenums);
		edit_phone_nums=(EditText)findViewById(R.id.edit_password);	
		phone_numbers_bind_checkbox=(CheckBox)findViewById(R.id.phone_numbers_bind_checkbox);
		phone_numbers_bind_textweb=(TextView)findViewById(R.id.phone_numbers_bind_textweb);
		// Replace mode hides the two links but keeps their space (INVISIBLE) and relabels the
		// field as the new number; other modes remove them from layout (GONE) and call the
		// initTopLogin hook, which is empty here.
		if(getOpenType()!=null&&getOpenType().equals(TYPE_REPLACE)){
			rl_text_login.setVisibility(View.INVISIBLE);
			rl_text_past.setVisibility(View.INVISIBLE);
			text_phonenums.setText(getString(R.string.phone_new_num));
		}else{
			rl_text_login.setVisibility(View.GONE);
			rl_text_past.setVisibility(View.GONE);
			initTopLogin();
		}
		
	
		
		
	}
	
	public void initTopLogin() {

	}
	@Override
	public void initViews() {
		LinearLayout.LayoutParams llParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,getPrUtils().getScale720(102));
		ll_suozaidi.setLayoutParams(llParams);
		
		RelativeLayout.LayoutParams txtleftParams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		txtleftParams.leftMargin=getPrUtils().getScale720(60);
		txtleftParams.addRule(RelativeLayout.CENTER_VERTICAL);
		txtleftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		text_addr.setLayoutParams(txtleftParams);
		text_addr.setTextSize(getPrUtils().getScaleSize720(TXT_LABLE_SIZE));
		

		
		RelativeLayout.LayoutParams txtRightParams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		txtRightParams.rightMargin=getPrUtils().getScale720(60);
		txtRightParams.addRule(RelativeLayout.CENTER_VERTICAL);
		txtRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		text_addr_type.setLayoutParams(txtRightParams);
		text_addr_type.setTextSize(getPrUtils().getScaleSize720(TXT_LABLE_SIZE));
		
	
		RelativeLayout.LayoutParams txtParams=new RelativeLayout.LayoutParams(getPrUtils().getScale720(220),LayoutParams.WRAP_CONTENT);
		txtParams.leftMargin=getPrUtils().getScale720(60);
		txtParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		txtParams.addRule(RelativeLayout.CENTER_VERTICAL);
		text_phonenums.setLayoutParams(txtParams);
		
		text_phonenums.setTextSize(getPrUtils().getScaleSize720(TXT_LABLE_SIZE));
		
		// The input box gets a fixed scaled size, is right-aligned and has a 60 right margin to
		// mirror the label's 60 left margin.
		RelativeLayout.LayoutParams edtParams=new RelativeLayout.LayoutParams(getPrUtils().getScale720(380),getPrUtils().getScale720(77));
		edtParams.setMargins(0, getPrUtils().getScale720(25), 0, getPrUtils().getScale720(25));
		edtParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		edtParams.rightMargin=getPrUtils().getScale720(60);
		edtParams.addRule(RelativeLayout.CENTER_VERTICAL);
		edit_phone_nums.setPadding(getPrUtils().getScale720(20), 0, 0, 0);
		edit_phone_nums.setLayoutParams(edtParams);
		
		edit_phone_nums.setTextSize(getPrUtils().getScaleSize720(28));
		edit_phone_nums.setHintTextColor(getResources().getColor(R.color.pr_edit_hint));
		
		rl_text_login.setTextSize(getPrUtils().getScaleSize720(TXT_LABLE_SIZE));
		rl_text_past.setTextSize(getPrUtils().getScaleSize720(TXT_LABLE_SIZE));
		
		rl_text_login.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG ); //下划线
		rl_text_login.getPaint().setAntiAlias(true);//抗锯齿 
		
		rl_text_past.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG ); //下划线
		rl_text_past.getPaint().setAntiAlias(true);//抗锯齿 
		
		
		LinearLayout.LayoutParams verifyParams=new LinearLayout.LayoutParams(getPrUtils().getScale720(580),LayoutParams.WRAP_CONTENT);
		verifyParams.topMargin=getPrUtils().getScale720(48);
		verifyParams.gravity=Gravity.CENTER_HORIZONTAL;
		text_get_verify_code.setLayoutParams(verifyParams);
		text_get_verify_code.setTextSize(getPrUtils().getScaleSize720(BOTTOM_BTN_TEXT_SIZE));
		
		phone_numbers_bind_textweb.setTextSize(BossApplication.getPhoneUtils().getScaleTextSize(25));
		//设置部分文字颜色
		String str="我已阅读并同意《老板锁屏用户协议》";
		// 7 is the index of 《 and 17 is the string's length, so the colored range reaches the
		// closing 》.
		phone_numbers_bind_textweb.setText(SpannableUtils.setTextForeground(str, 7, 17, getResources().getColor(R.color.green_91)));
		// Tapping anywhere on the text opens the bundled agreement page; ticking the box is a
		// separate control.
		phone_numbers_bind_textweb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				NoticeWebActivity.startNoticeWeb(PhoneNumsBindActivity.this, "老板锁屏用户协议", "file:///android_asset/agreement.html");
			}
		});
	}

	@Override
	public void bindListener() {
		rl_text_login.setOnClickListener(this);
		rl_text_past.setOnClickListener(this);
		text_get_verify_code.setOnClickListener(this);
		
		// The initial state must be set here because the watcher fires only on later edits. It
		// must also follow setOnClickListener, which makes a view clickable and would undo a
		// setClickable(false) called before it. An empty field, for example, has length 0, so the
		// button is gray and not clickable.
		if(edit_phone_nums.getText().length()==11){  //按钮的状态
		       text_get_verify_code.setClickable(true);
		       text_get_verify_code.setBackgroundResource(R.drawable.pr_bottombtn);
		}else{
			text_get_verify_code.setClickable(false);
			text_get_verify_code.setBackgroundResource(R.drawable.ps_button_gray);		
		}
		edit_phone_nums.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence str, int start, int before,
					int count) {
				// Only the total length is tested: exactly 11 characters enables the button, while
				// 10 or 12 disable it. The number's format is checked later by
				// CheckPhoneNumsIsVaild.
				if(edit_phone_nums.getText().length()==11){
					text_get_verify_code.setClickable(true);
					text_get_verify_code.setBackgroundResource(R.drawable.pr_bottombtn);
				}else{
					text_get_verify_code.setClickable(false);
					text_get_verify_code.setBackgroundResource(R.drawable.ps_button_gray);		
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_text_login:
			Intent intentUserCenter = new Intent(PhoneNumsBindActivity.this, PhoneNumsLoginActivity.class);
			intentUserCenter.putExtra(KEY_BIND_TYPE, getFromType());
			startActivity(intentUserCenter);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			finish();
			break;
		case R.id.rl_text_past:
			finish();
			overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
			break;
		case R.id.text_get_verify_code: //获取验证码
			// Checks run in order: the agreement box, then number validity, then a trimmed
			// comparison with getPhonenum. That stored number is set only by openReplace, so in
			// bind mode it is null and the comparison is skipped.
			if (phone_numbers_bind_checkbox.isChecked()) {// 检查当前的手机号是否合法和是否勾选了checkbox
				if (getPrUtils().CheckPhoneNumsIsVaild(edit_phone_nums)) {
					String bindMobile = getPhonenum();
					if (bindMobile != null && bindMobile.equals(edit_phone_nums.getText().toString().trim())) {
						Toast.makeText(PhoneNumsBindActivity.this, getString(R.string.new_phone_can_not_same_old_phone), Toast.LENGTH_SHORT).show();
						return;
					}
					if(getOpenType()!=null&&getOpenType().equals(TYPE_REPLACE)){
						linkurl = "/account/verify/register";
					}else{
						linkurl = "/account/verify/register";
					}
					// No request goes out here; the dialog shows the untrimmed number, and its
					// buttons are routed to listener_get_verify_code.
					mshowDialog = new PhoneNumBindDialog(this, edit_phone_nums.getText().toString(), listener_get_verify_code);
					mshowDialog.show();					
				}
			} else {
				BossApplication.showToast("请勾选我已同意《老板锁屏用户协议》");
			}
			break;

		default:
			break;
		}
	}
	
	View.OnClickListener listener_get_verify_code = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The left button only cancels; the right one logs, starts the throttled request and
			// then dismisses.
			case R.id.bt_left:
				mshowDialog.dismiss();
				break;
			case R.id.bt_right:
				YmengLogUtils.message_click(PhoneNumsBindActivity.this);
				CheckShortestClickevent("register_phone_nums");
				mshowDialog.dismiss();
				break;
			default:
				break;
			}
		}
	};
	
	public void CheckShortestClickevent(String requestType){
		// The request goes out only if more than 5000 ms have passed. For example, with Clicktime
		// 0 the difference is huge, so it is sent; a second confirm 3000 ms later gives 3000,
		// which is not above 5000, so only the toast shows, and exactly 5000 is blocked too.
		if(System.currentTimeMillis()-Clicktime>5000L){ //5秒内重复点击不请求接口
			Clicktime=System.currentTimeMillis();
			CommitToServer(requestType);    //请求服务器
		}else{
			showToast(getString(R.string.verify_code_get_waiting));    //不重复请求接口
		}
	}
	
	public void CommitToServer(String requestType){ //请求接口获取验证码
		// The typed text is sent untrimmed, with empty strings for the third and fourth arguments,
		// to the linkurl chosen on the last click.
		getPhoneRegScheduling().request(requestType,edit_phone_nums.getText().toString(), "","",linkurl, new ResponseCallback() { //服务器请求数据
			@Override
			public void onSuccess(String jsonData) { // 成功执行的函数
				OPenVerifyConfirmActivity(false);
			}

			@Override // 失败执行的函数
			public void onFailure(String error) {  
				Clicktime=0;
				// For error "114", replace mode only shows a toast, while other modes continue to
				// the confirm screen with is_funlock_user true.
				if(error!=null&&error.equals("114")){
					String openType = getOpenType();
					if(openType!=null&&getOpenType().equals(TYPE_REPLACE)){
						showToast(getString(R.string.phone_nums_already_register));
					}else{
						OPenVerifyConfirmActivity(true);
					}
				}else if(error!=null&&error.equals("100")){
					showToast(getString(R.string.phone_nums_already_register));
					if(getIntent().hasExtra("from_type_yiyuan")){
						if(getIntent().getStringExtra("from_type_yiyuan").equals("yiyuan")){
							Intent intent = new Intent(PhoneNumsBindActivity.this,NoviceTaskActivity.class);
							startActivity(intent);
							overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
						}
					}else{
						Intent intent=new Intent(PhoneNumsBindActivity.this, PhoneNumsLoginActivity.class);
						intent.putExtra("OPEN_TYPE", "relogin");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						finish();
						overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
						startActivity(intent);
						overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
					} 
				}

			}
		});		
	}
	
	/**
	 * Forwards the mode, bind type, typed number and flag to the confirm screen, then finishes so
	 * Back does not return to this entry screen.
	 */
	public void OPenVerifyConfirmActivity(boolean is_funlock_user){
		YmengLogUtils.get_code(this);
		Intent intent=new Intent(this, PhoneNumsConfirmVerifyCodeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(TYPE_OPEN, getOpenType());   // 判断当前是注册还是替换手机号
		intent.putExtra("is_funlock_user",is_funlock_user);
		intent.putExtra(KEY_BIND_TYPE, getFromType());
		intent.putExtra("phonenum", edit_phone_nums.getText().toString());   // 最新的手机号
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		finish();		
	}
	
	/**
	 * from is only logged. This intent carries neither "phonenum" nor KEY_BIND_TYPE, so both getters
	 * return null in the opened screen.
	 */
	public static void openBind(Activity act,String from){  //绑定手机号
		YmengLogUtils.input_number(act,from);
		Intent intent = new Intent(act, PhoneNumsBindActivity.class);
		intent.putExtra(PhoneNumsBindActivity.TYPE_OPEN, PhoneNumsBindActivity.TYPE_BING);
		ActivityUtils.startActivity(act, intent);
	}
	/**
	 * Same as openBind, but also sets from_type_yiyuan, which changes how onFailure handles error
	 * "100".
	 */
	public static void openBindfromyiyuan(Activity act,String from){		
		YmengLogUtils.input_number(act,from);
		Intent intent = new Intent(act, PhoneNumsBindActivity.class);
		intent.putExtra(PhoneNumsBindActivity.TYPE_OPEN, PhoneNumsBindActivity.TYPE_BING);
		intent.putExtra("from_type_yiyuan", "yiyuan");
		ActivityUtils.startActivity(act, intent);
	}
	public static void openReplace(Activity act){
		Intent intent = new Intent(act, PhoneNumsBindActivity.class);
		// Storing the current number as "phonenum" is what lets onClick reject a new number that
		// equals the old one.
		intent.putExtra("phonenum", UserLogic.getInstance(act).getPhoneNums());
		intent.putExtra(PhoneNumsBindActivity.TYPE_OPEN, PhoneNumsBindActivity.TYPE_REPLACE);
		ActivityUtils.startActivity(act, intent);
	}
}
