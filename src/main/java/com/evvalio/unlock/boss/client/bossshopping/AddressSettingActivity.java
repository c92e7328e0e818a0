/*
 * Lets the user enter or edit a shipping address (consignee name, mobile number, province and
 * street address) and submits it to the store server. On start it requests the province list. The
 * handler turns the result into a filled form, a province drop-down and click listeners, or into
 * an error view. When the intent says an address already exists, the buyer extras prefill the
 * form. Save checks each field in turn and then posts to the update endpoint or the save endpoint.
 * A successful post sets UPDATE_ADRESS and closes the page; every other exit returns
 * NO_UPDATE_ADRESS.
 */
package com.evvalio.unlock.boss.client.bossshopping;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.TopBaseActivity;
import com.evvalio.unlock.boss.client.bossshopping.dialog.LoadDialog;
import com.evvalio.unlock.boss.client.bossshopping.javabean.DStoreProvincePostage;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.client.utils.NetWorkStateUtils;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.model.net.BossNetOperator;
import com.google.gson.reflect.TypeToken;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressSettingActivity extends TopBaseActivity implements  View.OnClickListener,AdapterView.OnItemClickListener {
	/**请求地址数据的结果，用于更新UI*/
	public static final int GETADDRESS_SUCCESS=11;
	/**
	 * Sent by the province request when the network call fails, the JSON is malformed, result is
	 * not "000" or "provinces" is missing; the handler then shows the error view.
	 */
	public static final int GETADDRESS_FAILURE=22;
	/**有新增或修改的，才会从该页面返回并刷新界面*/
	public static final int UPDATE_ADRESS=10087;
	/**没有新增或修改时的返回结果*/
	public static final int NO_UPDATE_ADRESS=10088;
	/**请求数据时的状态：加载中*/
	private static final int LOADING=0;
	/**请求数据时的状态：返回了有效数据*/
	private static final int SHOWDATA=1;
	/**请求数据时的状态：网络错误或返回数据为空*/
	private static final int ERRORDATA=2;
	
	private TextView mTextArea;
	private LinearLayout mLl_address;
	private LinearLayout mLl_detail_address;
	private LinearLayout mLl_phone;
	private LinearLayout mLl_consignee;
	private LinearLayout mLl_btn;
	private ListView mListView;
	/**
	 * Handler message codes for the end of a save or update post; both only dismiss the loading
	 * dialog.
	 */
	public static final int SUBMIT_SUCCESS=10001;
	public static final int SUBMIT_FAILURE=10002;
	private TextView mTv_consignee_key;
	private EditText mEt_consignee_value;
	private TextView mTv_phone_key;
	private EditText mTv_phone_value;
	private TextView mTv_address_key;
	private TextView mTv_address_value;
	private TextView mTv_detail_address_key;
	private EditText mTv_detail_address_value;
	private Button mBtn_cancel;
	private Button mBtn_save;
	
	/**用于获取服务器中的数据*/
	private List<DStoreProvincePostage> mDStoreProvincePostages=new ArrayList<DStoreProvincePostage>();
	private String mJsonData;
	/**
	 * 控制popwinListView中数据显示
	 */
	private PopupWindow mPopupWindow;
	/**
	 * Read once when the instance is built; save refuses to post when this is empty.
	 */
	private String mUserId = UserLogic.getInstance(this).getUserId();
	
	/**是否有地址信息*/
	private boolean mHasUserAddress;
	private boolean isUpdate=false;
	
	private String mCurrentProvince;
	private String mName,mPhone,mProvince,mAddress;
	private String mBuyerName,mBuyerPhone,mBuyerProvince,mBuyerAddress;
	private LoadDialog loadDialog;
	/**请求数据时的状态变量，加载中，返回数据中，显示界面；网络错误或返回数据为空，显示错误数据界面*/
	private RelativeLayout mRl_state_loading;
	private RelativeLayout mRl_state_errordata;
	private LinearLayout mLl_state_content;
	/** handle用来处理UpdateUI事件 */
		private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case GETADDRESS_SUCCESS://成功返回数据，显示有效数据
					showState(SHOWDATA);
					initData();
					initEvent();
					break;
				case GETADDRESS_FAILURE://发生网络错误或返回数据有误
					showState(ERRORDATA);
					break;
				case SUBMIT_SUCCESS://成功
					if (loadDialog != null && loadDialog.isShowing()) {
						loadDialog.dismiss();
					}
					break;
				case SUBMIT_FAILURE://失败
					if (loadDialog != null && loadDialog.isShowing()) {
						loadDialog.dismiss();
					}
					break;
				case LOADING://加载中
					
					break;
			}
		};
	};
	View mRootView;
	/** 
	*创建自己的view对象
	*/
	@Override
	public View setChildView(LayoutInflater inflater) {
		mRootView = inflater.inflate(R.layout.activity_adresssetting, null);
		return mRootView;
	}

	/**
	 * 返回自己的标题栏
	 */
	@Override
	public String setTitle() {
		return "收货信息";
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before anything else so that back, cancel or a failed save all report
		// NO_UPDATE_ADRESS. Only a successful post in requestNet replaces it.
		setResult(NO_UPDATE_ADRESS);
		super.onCreate(savedInstanceState);
		// Started before the views are looked up. This is fine because callbacks only queue
		// handler messages, and the main thread handles those after onCreate has returned and
		// findContentView has run.
		loadAddress();//请求地址信息，并更新界面
		if (getIntent().hasExtra("hasUserAddress")) {
			mHasUserAddress = getIntent().getBooleanExtra("hasUserAddress",false);
		}
		// The buyer extras are read only when hasUserAddress is true; initData then reads their
		// lengths, so the caller must supply them in that case.
		if (mHasUserAddress) {
			if (getIntent().hasExtra("buyerName")) {
				mBuyerName = getIntent().getStringExtra("buyerName");
			}
			if (getIntent().hasExtra("buyerPhone")) {
				mBuyerPhone = getIntent().getStringExtra("buyerPhone");
			}
			if (getIntent().hasExtra("buyerProvince")) {
				mBuyerProvince = getIntent().getStringExtra("buyerProvince");
			}
			if (getIntent().hasExtra("buyerAddress")) {
				mBuyerAddress = getIntent().getStringExtra("buyerAddress");
			}
		}
		findContentView();
		fitView();
	}
private void loadAddress() {
	// With no network the method only shows a toast and sends no message, so the form is never
	// filled or wired up.
	if(!(NetWorkStateUtils.getInstance(this).checkNetworkState())) {
		BossApplication.showToast(getString(R.string.exchange_no_network));
	}else{
		BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.GET, "http://shop.example/bossLocker-store/postage/list.json", new BossNetOperator.HttpResponseCallback() {
			
			@Override
			public void onSuccess(String jsonData) {
				if (GsonUtils.isGoodJson(jsonData)) {
					mJsonData = jsonData;
					try {
						JSONObject jsonObject=new JSONObject(jsonData);
						// A missing "result" key counts as success ("000"), so a body with only
						// "provinces" is still accepted.
						String result="000";
						if (jsonObject.has("result")) {
							result=jsonObject.getString("result");
						}
						if (result.equals("000")) {
							if (jsonObject.has("provinces")) {
								String jsonString=jsonObject.getString("provinces");
								// Replaces the shared list that AddressAdapter and onItemClick
								// index into; this must happen before the success message builds
								// the adapter.
								mDStoreProvincePostages=GsonUtils.loadAs(jsonString, new TypeToken<List<DStoreProvincePostage>>() {}.getType());
								handler.sendEmptyMessage(GETADDRESS_SUCCESS);
							} else {
								handler.sendEmptyMessage(GETADDRESS_FAILURE);
							}
						}else{
							handler.sendEmptyMessage(GETADDRESS_FAILURE);
							}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(GETADDRESS_FAILURE);
					}
				}else{
					handler.sendEmptyMessage(GETADDRESS_FAILURE);
					}
				}
			
			@Override
			public void onFailure(String error) {
				handler.sendEmptyMessage(GETADDRESS_FAILURE);
			}
			
			@Override
			public JSONObject onCreate() {
				// A GET request sends no body, so no JSON object is built.
				return null;
				}
		});
		}
}

	/**
	 * findViewById
	 */
	private void findContentView() {
//		请求状态变量
		mRl_state_loading = (RelativeLayout) find(R.id.rl_state_loading);
		mRl_state_errordata = (RelativeLayout) find(R.id.rl_state_errordata);
		mLl_state_content = (LinearLayout) find(R.id.ll_state_content);
		
		mLl_consignee = (LinearLayout) find(R.id.ll_consignee);
		mTv_consignee_key = (TextView) find(R.id.tv_consignee_key);
		mEt_consignee_value = (EditText) find(R.id.et_consignee_value);
		mLl_phone = (LinearLayout) find(R.id.ll_phone);
		mTv_phone_key = (TextView) find(R.id.tv_phone_key);
		mTv_phone_value = (EditText) find(R.id.tv_phone_value);
		mLl_address = (LinearLayout) find(R.id.ll_address);
		mTv_address_key = (TextView) find(R.id.tv_address_key);
		mTv_address_value = (TextView) find(R.id.tv_address_value);
		mLl_detail_address = (LinearLayout) find(R.id.ll_detail_address);
		mTv_detail_address_key = (TextView) find(R.id.tv_detail_address_key);
		mTv_detail_address_value = (EditText) find(R.id.tv_detail_address_value);
		mLl_btn = (LinearLayout) find(R.id.ll_btn);
		mBtn_cancel = (Button) find(R.id.btn_cancel);
		mBtn_save = (Button) find(R.id.btn_save);
		mTextArea = (TextView) find(R.id.textArea);
		
		
		
		mListView=(ListView) find(R.id.listView_address);
	}
	/**
	 * 调整界面
	 */
	private void fitView() {
		// Every size goes through fit so the layout scales from a 720-pixel-wide design; the four
		// input rows share the same margins.
		LinearLayout.LayoutParams mLl_consigneeLayoutParams = (LinearLayout.LayoutParams) mLl_consignee.getLayoutParams();
		mLl_consigneeLayoutParams.leftMargin=getLeftMargin();
		mLl_consigneeLayoutParams.rightMargin=getRightMargin();
		mLl_consigneeLayoutParams.topMargin=getTopMargin();
		LinearLayout.LayoutParams mLl_phoneLayoutParams = (LinearLayout.LayoutParams) mLl_phone.getLayoutParams();
		mLl_phoneLayoutParams.leftMargin=getLeftMargin();
		mLl_phoneLayoutParams.rightMargin=getRightMargin();
		mLl_phoneLayoutParams.topMargin=getTopMargin();
		LinearLayout.LayoutParams mLl_addressLayoutParams = (LinearLayout.LayoutParams) mLl_address.getLayoutParams();
		mLl_addressLayoutParams.leftMargin=getLeftMargin();
		mLl_addressLayoutParams.rightMargin=getRightMargin();
		mLl_addressLayoutParams.topMargin=getTopMargin();
		LinearLayout.LayoutParams mLl_detail_addressLayoutParams = (LinearLayout.LayoutParams) mLl_detail_address.getLayoutParams();
		mLl_detail_addressLayoutParams.leftMargin=getLeftMargin();
		mLl_detail_addressLayoutParams.rightMargin=getRightMargin();
		mLl_detail_addressLayoutParams.topMargin=getTopMargin();
		LinearLayout.LayoutParams mLl_btnLayoutParams = (LinearLayout.LayoutParams) mLl_btn.getLayoutParams();
		mLl_btnLayoutParams.topMargin = fit(70);
		LinearLayout.LayoutParams mTv_consignee_keyLayoutParams = (LinearLayout.LayoutParams) mTv_consignee_key.getLayoutParams();
		mTv_consignee_keyLayoutParams.height=getTextHeight();
		setTextsize(mTv_consignee_key);
		LinearLayout.LayoutParams mEt_consignee_valueLayoutParams = (LinearLayout.LayoutParams) mEt_consignee_value.getLayoutParams();
		mEt_consignee_valueLayoutParams.height=getTextHeight();
		mEt_consignee_value.setPadding(fit(20), 0, fit(20),0);
		setTextsize(mEt_consignee_value);
		LinearLayout.LayoutParams mTv_phone_keyLayoutParams = (LinearLayout.LayoutParams) mTv_phone_key.getLayoutParams();
		mTv_phone_keyLayoutParams.height=getTextHeight();
		setTextsize(mTv_phone_key);
		LinearLayout.LayoutParams mTv_phone_valueLayoutParams = (LinearLayout.LayoutParams) mTv_phone_value.getLayoutParams();
		mTv_phone_valueLayoutParams.height=getTextHeight();
		mTv_phone_value.setPadding(fit(20), 0, fit(20),0);
		setTextsize(mTv_phone_value);
		LinearLayout.LayoutParams mTv_address_keyLayoutParams = (LinearLayout.LayoutParams) mTv_address_key.getLayoutParams();
		mTv_address_keyLayoutParams.height=getTextHeight();
		setTextsize(mTv_address_key);
		FrameLayout.LayoutParams mTv_address_valueLayoutParams = (FrameLayout.LayoutParams) mTv_address_value.getLayoutParams();
		mTv_address_valueLayoutParams.height=getTextHeight();
		mTv_address_valueLayoutParams.width = fit(190);
		mTv_address_value.setPadding(fit(10), 0, fit(60), 0);
		setTextsize(mTv_address_value);
		LinearLayout.LayoutParams mTv_detail_address_keyLayoutParams = (LinearLayout.LayoutParams) mTv_detail_address_key.getLayoutParams();
		mTv_detail_address_keyLayoutParams.height=getTextHeight();
		setTextsize(mTv_detail_address_key);
		LinearLayout.LayoutParams mTv_detail_address_valueLayoutParams = (LinearLayout.LayoutParams) mTv_detail_address_value.getLayoutParams();
		mTv_detail_address_valueLayoutParams.height=getTextHeight();
		mTv_detail_address_value.setPadding(fit(20), 0, fit(20),0);
		setTextsize(mTv_detail_address_value);
		
		LinearLayout.LayoutParams mBtn_cancelLayoutParams = (LinearLayout.LayoutParams) mBtn_cancel.getLayoutParams();
		mBtn_cancelLayoutParams.width=fit(210);
		mBtn_cancelLayoutParams.height=fit(75);
		LinearLayout.LayoutParams mBtn_saveLayoutParams = (LinearLayout.LayoutParams) mBtn_save.getLayoutParams();
		mBtn_saveLayoutParams.width=fit(210);
		mBtn_saveLayoutParams.height=fit(75);
		mBtn_saveLayoutParams.leftMargin=fit(20);
		LinearLayout.LayoutParams mTextAreaLayoutParams = (LinearLayout.LayoutParams) mTextArea.getLayoutParams();
		mTextAreaLayoutParams.leftMargin=fit(32);
		mTextAreaLayoutParams.rightMargin=fit(32);
		mTextAreaLayoutParams.topMargin=fit(35);
		mTextAreaLayoutParams.bottomMargin=fit(80);
		mTextArea.setPadding(fit(15), fit(20), fit(15), fit(25));
		// Lets the text area scroll its own content when the text is longer than the view.
		mTextArea.setMovementMethod(ScrollingMovementMethod.getInstance());
			}

	private void initData() {
		if (mHasUserAddress) {
			mEt_consignee_value.setText(mBuyerName);
			// The cursor is placed at the end of each prefilled field so the user can keep typing.
			mEt_consignee_value.setSelection(mBuyerName.length());
			mTv_phone_value.setText(mBuyerPhone);
			mTv_phone_value.setSelection(mBuyerPhone.length());
			mTv_address_value.setText(mBuyerProvince);
			// A stored address longer than 50 characters is not prefilled. For example, a
			// 60-character address leaves the field empty and must be typed again before the
			// 4-character check passes.
			if (mBuyerAddress.length()<=50) {
				mTv_detail_address_value.setText(mBuyerAddress);
				mTv_detail_address_value.setSelection(mBuyerAddress.length());
			}
		}else{
			// For a new address the province field shows the first server province. If the list is
			// null or empty, it falls back to the fixed text instead.
			if (mDStoreProvincePostages != null && !mDStoreProvincePostages.isEmpty()) {
				String province = mDStoreProvincePostages.get(0).getProvince();
				mTv_address_value.setText(province);
			}else{
				mTv_address_value.setText("北京市");
			}
		}
		/**添加地址信息列表的view*/
		FrameLayout parentView=(FrameLayout) mListView.getParent();
		// The list view is taken out of its layout parent because a view can have only one parent,
		// and the popup needs it as its content.
		parentView.removeView(mListView);
		mListView.setAdapter(new AddressAdapter());
		// The popup is focusable (true), so it takes touch focus while it is open; its size is
		// scaled like the other views.
		mPopupWindow = new PopupWindow(mListView, fit(160), fit(520), true);
		mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_edittext));
	}
	private void initEvent() {
		mTv_address_value.setOnClickListener(this);
		mBtn_cancel.setOnClickListener(this);
		mBtn_save.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}
	

	/**
	 * 按720宽屏幕缩放尺寸
	 */
	private int fit(int i) {
		return BossApplication.get720WScale(i);
	}
	/**
	 * 查找view
	 */
	private View find(int id) {
		if (mRootView == null) {
			finish();
		}
		return mRootView.findViewById(id);
	}
	/**
	 * 
	 * 获取左边距
	 */
	public int getLeftMargin() {
		return fit(32);
	}
	/**
	 * 
	 * 获取右边距
	 */
	public int getRightMargin() {
		return fit(32);
	}
	/**
	 * 
	 * 获取上边距
	 */
	public int getTopMargin() {
		return fit(30);
	}
	/**
	 * 
	 * 获取文本高度
	 */
	public int getTextHeight() {
		return fit(60);
	}
	/**
	 * 
	 * 设置文本内容大小
	 */
	public void setTextsize(TextView textView) {
		// getTextsize already returns an sp value, which matches how TextView.setTextSize(float)
		// reads its argument.
		textView.setTextSize(getTextsize());
	}
	/**
	 * 
	 * 获取文本内容大小
	 */
	public float getTextsize() {
		return getTextSizi(30);
	}
	@Override
	public void onClick(View v) {
		int id=v.getId();
		switch (id) {
		case R.id.tv_address_value:
			showPopwin();
			break;
		case R.id.btn_cancel:
			ActivityUtils.finishActivity(this);
			break;
		case R.id.btn_save:
			// Copies the four fields into mName, mPhone, mProvince and mAddress first; the checks
			// below and the request body in requestNet both read these copies.
			getInfo();
			// Checks run in this order, and the first failure shows a toast and stops. No request
			// is sent and no dialog is shown until every field passes.
			if (TextUtils.isEmpty(mUserId)) {
				BossApplication.showToast("获取用户名失败，请退出应用重新进入");
				break;
			}
			if (!isTureName(mName)) {
				BossApplication.showToast("请输入合法的汉字姓名");
				break;
			}
			if (!isTurePhone(mPhone)) {
				BossApplication.showToast("请输入正确的电话号码");
				break;
			}
			if (!isTureProvince(mProvince)) {
				BossApplication.showToast("请选择省份！");
				break;
			}
			if (!isTureAddress(mAddress)) {
				BossApplication.showToast("请输入正确的地址信息");
				break;
			}
			// An existing address goes to the update endpoint and a new one to the save endpoint;
			// both share one request body.
			if(mHasUserAddress){//有收获地址信息
				upDataAddress();
			}else{//没有收货地址信息
				saveAddress();
			}
			// The dialog is shown after the request starts. This is fine because the result
			// arrives as a handler message, which can only be handled after onClick returns.
			loadDialog=new LoadDialog(this);
			loadDialog.show();
			break;

		default:
			break;
		}
	}
	private boolean isTurePhone(String phone) {
		if (!TextUtils.isEmpty(phone)) {
			// Accepts 11 characters: a three-character prefix, then exactly eight digits. 13x, 14x
			// and 17x accept any third digit; 15x accepts any digit but 4; for 18x the class lists
			// 0 and 5 to 9. For example, "13812345678" passes and "15412345678" fails.
			if (phone.matches("^((17[0-9])|(14[0-9])|(13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$")) {
				return true;
			}
		}
		return false;
	}
	private boolean isTureName(String name) {
		if (!TextUtils.isEmpty(name)) {
			// Accepts one to seven characters from the CJK ideograph range U+4E00 to U+9FA5.
			// Letters, digits, spaces or eight characters fail.
			if (name.matches("[一-龥]{1,7}")) {
				return true;
			}
		}
		return false;
	}
	private boolean isTureAddress(String address) {
		if (!TextUtils.isEmpty(address)) {
			// Only the length is checked: "abc" fails and any four characters pass.
			if (address.length()>=4) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Any non-empty text passes. The field is prefilled by initData, so it is empty only when the
	 * list's first province or the chosen province is empty.
	 */
	private boolean isTureProvince(String province) {
		if (!TextUtils.isEmpty(province)) {
			return true;
		}
		return false;
	}
	private void getInfo() {
		mName=mEt_consignee_value.getText().toString();
		mPhone=mTv_phone_value.getText().toString();
		mProvince=mTv_address_value.getText().toString();
		mAddress=mTv_detail_address_value.getText().toString();
	}
	private void requestNet(String url) {
		BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.POST_ENCRYPTION, url, new BossNetOperator.HttpResponseCallback() {

			@Override
			public JSONObject onCreate() {
				// The request body carries the user id and the four values captured by getInfo. A
				// put that throws is printed, and the partly built object is still sent.
				JSONObject jObj = new JSONObject();
				try {
					jObj.put("uid", mUserId);
					jObj.put("fullName",mName);
					jObj.put("mobile", mPhone);
					jObj.put("province", mProvince);
					jObj.put("address",mAddress);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return jObj;
			}

			@Override
			public void onSuccess(String jsonData) {
				// Tells the caller to refresh, dismisses the dialog through the handler, then
				// closes the page.
				setResult(UPDATE_ADRESS);
				handler.sendEmptyMessage(SUBMIT_SUCCESS);
				finish();
			}

			@Override
			public void onFailure(String error) {
				// The error is shown to the user and the page stays open. The message sent
				// afterwards dismisses the loading dialog.
				BossApplication.showToast("修改失败，错误码：" + error);
				handler.sendEmptyMessage(SUBMIT_SUCCESS);
			}
		});

	}

	private void saveAddress() {
		requestNet("http://shop.example/bossLocker-store/addressStore/save.json");
	}
	private void upDataAddress() {
		requestNet("http://shop.example/bossLocker-store/addressStore/update.json");
	}
	
	private void showPopwin() {
		// The popup exists only after initData has run, so taps before the province list loads do
		// nothing.
		if (mPopupWindow != null) {
			// 产生下拉列表效果
				mPopupWindow.showAsDropDown(mTv_address_value, 0, 0);
			}
	}
	/**
	 * Exposes the shared province list to the popup's list view. Each row is a centred text view
	 * sized like the form text, showing that entry's province.
	 */
	class AddressAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mDStoreProvincePostages.size();
		}

		@Override
		public Object getItem(int position) {
			return mDStoreProvincePostages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv=new TextView(AddressSettingActivity.this);
			tv.setText(mDStoreProvincePostages.get(position).getProvince());
			setTextsize(tv);
			tv.setTextColor(getResources().getColor(R.color.product_details_key));
			tv.setGravity(Gravity.CENTER);
			return tv;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The position indexes the same list the adapter shows, so it maps straight to the tapped
		// province.
		String province=mDStoreProvincePostages.get(position).getProvince();
		// An empty province leaves the field unchanged and the popup open.
		if (!TextUtils.isEmpty(province)&&province!="") {//如果获取有效数据
			mTv_address_value.setText(province);
			mCurrentProvince=province;
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();//popwin消失
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * 按720宽屏幕缩放后的像素值转换为sp
	 */
	private int getTextSizi(int i) {
		// The 720-based scaled pixel size is converted to sp, so text scales with the layout
		// rather than with the system font setting alone.
		return PhoneUtils.getInstance(this).px2sp(fit(i));
	}
	/**
	 * Exactly one of the loading, content and error views is visible at a time.
	 */
	private void showState(int state) {
		switch (state) {
		case LOADING ://加载中
			mRl_state_loading.setVisibility(View.VISIBLE);
			mLl_state_content.setVisibility(View.GONE);
			mRl_state_errordata.setVisibility(View.GONE);
			break;
		case SHOWDATA ://返回数据中，显示界面
			mRl_state_loading.setVisibility(View.GONE);
			mLl_state_content.setVisibility(View.VISIBLE);
			mRl_state_errordata.setVisibility(View.GONE);
			break;
		case ERRORDATA://网络错误或返回数据有误
			mRl_state_loading.setVisibility(View.GONE);
			mLl_state_content.setVisibility(View.GONE);
			mRl_state_errordata.setVisibility(View.VISIBLE);
			break;

		default:
			// Any unknown state falls back to the loading view through one recursive call.
			showState(LOADING);//默认显示加载中
			break;
		}
	}

}
