/*
 * Base screen for the phone login and registration flow: it reads the launch extras into fields
 * and runs a fixed setup sequence. onCreate creates the PhoneRegScheduling controller and copies
 * the extras before super.onCreate. It then calls the findView, initViews, initData and
 * bindListener hooks in that order. Subclasses override those hooks and read the stored values
 * through the getters.
 */
package com.obvelia.phone.register;

import android.os.Bundle;
import android.widget.Toast;

import com.evvalio.unlock.boss.controller.phone.reg.PhoneRegScheduling;

/**
 * @Des 本地登录/注册基类
 * */

public abstract class PhoneNumsBaseActivity extends PrBaseActivity{

	private static final String  TAG=PhoneNumsBaseActivity.class.getSimpleName();
	public  static final String TYPE_OPEN="open_type";
	public  static final String EXIT_LOGIN="exit_login";
	public  static final String TYPE_REPLACE="replace_pn";
	public  static final String TYPE_BING="bindPhone"; //绑定手机号
	/**
	 * The "" defaults do not survive InitStringExtra, because getStringExtra returns null for an
	 * absent key, so callers of the getters must handle null.
	 */
	private String open_type="";
	private String phone_nums="";
	private String from_type="";
	private String phone_verifynum="";
	public  static final String BIND_FROM_OPEN_MAKE_MONEY="bindFromOpenMakeMoney";
	public static final String KEY_BIND_TYPE = "keyBindType";
	public static final float TXT_LABLE_SIZE=32;
	public static final float BOTTOM_BTN_TEXT_SIZE=35;//底部按钮字体大小
	
	/**
	 * 后台请求的对象控制类
	 * */
	public  PhoneRegScheduling mPhoneRegScheduling;
	
	public PhoneRegScheduling getPhoneRegScheduling() {
		return mPhoneRegScheduling;
	}


	/**
	 * 获取打开的对象  
	 *     如果值是 replace_pn  代表替换手机号   /  bindPhone   代表获取绑定手机号
	 * @return  
	 */
	public String getOpenType() {
		return open_type;
	}
	/**
	 * 查看手机号
	 * */
	public String getPhonenum() {
		return phone_nums;
	}
	
	/**
	 * 获取入口
	 * */
	public String getFromType() {
		return from_type;
	}
	
	public String getVerifyNums() {
		return phone_verifynum;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Controller and extras are set up before super.onCreate, so anything that runs during the
		// superclass's creation can already use getPhoneRegScheduling and the getters; the view
		// hooks run only after it.
		initCtrolsObj();
		InitStringExtra();
		super.onCreate(savedInstanceState);
		findView();
		initViews();
		initData();
		bindListener();
	}
	
	/**
	 * 初始化加载各类对象
	 * */
	
	public void initCtrolsObj() {
		mPhoneRegScheduling=new PhoneRegScheduling(this);
		
	}
	
	/**
	 * 初始化 获取参数
	 * */
	public void InitStringExtra() {
		open_type=	getIntent().getStringExtra(TYPE_OPEN);
		phone_nums= getIntent().getStringExtra("phonenum");
		from_type=getIntent().getStringExtra(KEY_BIND_TYPE);
		phone_verifynum=getIntent().getStringExtra("phone_verifynum");
	}
	

	public void initData(){}
	
	public void findView(){}
	
	
	public void initViews() {}
	
	public void bindListener() {}

	@Override
	public void showToast(String msg) {
		// Uses the application context and LENGTH_LONG, so the toast does not hold a reference to
		// this activity.
		Toast.makeText(this.getApplicationContext(), msg,Toast.LENGTH_LONG).show();
		
	}


}
