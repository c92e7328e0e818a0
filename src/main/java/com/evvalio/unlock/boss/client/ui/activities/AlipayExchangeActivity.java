/*
 * Shows a screen for exchanging the user's balance for an Alipay withdrawal. It loads goods from
 * the network into a grid, fills the account and real name from the locally stored user, and
 * submits an order for the selected goods. onCreate builds the views, then initData wires the
 * adapter, the arrival-time label and the commit button, and loadData fetches the goods. Order
 * callbacks post to the handler, which opens the order result screen and closes this one. Without
 * a network an overlay is shown, and its retry goes through clickListen to load again.
 */
package com.evvalio.unlock.boss.client.ui.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.Logic.GoodsLogic;
import com.evvalio.unlock.boss.client.Logic.OrderLogic;
import com.evvalio.unlock.boss.client.base.TopBaseActivity;
import com.evvalio.unlock.boss.client.obj.AliplayTimeClass;
import com.evvalio.unlock.boss.client.obj.Goods;
import com.evvalio.unlock.boss.client.ui.activities.signTask.BossCollegeWebActivity;
import com.evvalio.unlock.boss.client.ui.adapter.AlipayExchangeAdapter;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.client.utils.ClientNonetUtils;
import com.evvalio.unlock.boss.constants.Config;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.google.gson.reflect.TypeToken;
import com.obvelia.common.utils.DateUtils;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.NetUtils;
import com.obvelia.common.utils.StringUtils;
import com.obvelia.common.utils.TimeUtils;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements NonetClickListen so that it can pass itself to the no-network overlay and receive the
 * retry tap in clickListen.
 */
public class AlipayExchangeActivity extends TopBaseActivity implements ClientNonetUtils.NonetClickListen {

	private static final String TAG = AlipayExchangeActivity.class
			.getSimpleName();
	/**
	 * Message codes for the handler: SUCCESS carries the order JSON in obj, and FAILED is sent
	 * empty. WHAT_UPDATE_INFO is never handled by the switch.
	 */
	private static final int SUCCESS = 1;
	private static final int FAILED = 2;
	private static final int WHAT_UPDATE_INFO = 3;
	private GridView grid_view;
	private ImageView alipay_time_iv;
	private TextView tv_info,alipay_time_tv2;
	private TextView account_edt, name_edt;
	private Button btn_commit;
	private RelativeLayout rv_root, rv_progress_bar;
	/**
	 * Set in loadData to the first loaded item; the handler reads its icon URL and price, and the
	 * commit button only submits when it is non-null.
	 */
	public Goods goods;
	private RadioButton btnAvail;
	private TextView playbao_modify;
	private TextView check_edt;

	private List<Goods> dataList = new ArrayList<>();
	/**
	 * Generated once per activity instance and passed unchanged to every commitOrder call, so all
	 * submissions from one opening of this screen share the same value.
	 */
	private String check = StringUtils.getUUID();
	private ClientNonetUtils clientNonetUtils;
	private AlipayExchangeAdapter alipayExchangeAdapter;

	/**
	 * Guards against double submission: it is set just before commitOrder and cleared in both
	 * order callbacks.
	 */
	private boolean isCommit = false;
	@Override
	public View setChildView(LayoutInflater inflater) {
		// Adds the balance button to the top bar as a side effect while the content layout is
		// being inflated; its text is filled in later by onResume.
		setTopRightBtnAvail();

		return inflater.inflate(R.layout.activity_alipay_exchange,
				null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initView must run before initData, because initData uses the views (alipay_time_tv2,
		// alipay_time_iv, grid_view, btn_commit) that initView looks up.
		initView();
		initData();
	}

	/**
	 * Builds a RadioButton used as a label, with the balance icon as its button drawable and a
	 * transparent background. It is pinned to the right edge of the top bar, vertically centred,
	 * with a right margin of 20 on the 720-wide scale.
	 */
	private void setTopRightBtnAvail() {
		RelativeLayout.LayoutParams refParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		refParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		refParams.addRule(RelativeLayout.CENTER_VERTICAL);
		refParams
				.rightMargin = BossApplication.get720WScale(20);
		btnAvail = new RadioButton(this);
		btnAvail.setTextSize(BossApplication.getScaleTextSize(30));
		btnAvail.setTextColor(getResources().getColor(android.R.color.white));
		btnAvail.setBackgroundColor(getResources().getColor(
				android.R.color.transparent));
		btnAvail.setButtonDrawable(com.evvalio.unlock.boss.R.mipmap.ic_top_right_avail);
		getTopLayout().addView(btnAvail, refParams);

	}

	private void initView() {
		rv_root = (RelativeLayout) findViewById(R.id.rv_root);
		rv_progress_bar = (RelativeLayout) findViewById(R.id.rv_progress_bar);

		//修改支付宝账号回调
		playbao_modify = (TextView)findViewById(R.id.playbao_modify);
		playbao_modify.setTextSize(BossApplication.getScaleTextSize(26));
		// Opens the binding screen with openType "bindPB"; when the user comes back, onResume
		// reloads the account and name from the stored user, so the new values appear.
		playbao_modify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(AlipayExchangeActivity.this, NewPlayBaoActivity.class);
				intent.putExtra("openType", "bindPB");
				ActivityUtils.startActivity(AlipayExchangeActivity.this, intent);
			}
		});

		// The arrival-time row gets a top margin of 20 scaled units; the same LayoutParams object
		// is also given to grid_view below.
		RelativeLayout alipay_time_rl = (RelativeLayout) findViewById(R.id.alipay_time);
		LinearLayout.LayoutParams alipay_time_rl_lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		alipay_time_rl_lp.topMargin = BossApplication.get720WScale(20);
		alipay_time_rl.setLayoutParams(alipay_time_rl_lp);

		TextView account_tv = (TextView) findViewById(R.id.account_tv);
		TextView name_tv = (TextView) findViewById(R.id.name_tv);
		//预计到帐时间
		TextView alipay_time_tv1 = (TextView) findViewById(R.id.alipay_time_tv1);
		account_edt = (TextView) findViewById(R.id.account_edt);
		name_edt = (TextView) findViewById(R.id.name_edt);
		//预计到帐时间
		alipay_time_tv2 = (TextView) findViewById(R.id.alipay_time_tv2);
		alipay_time_iv = (ImageView)findViewById(R.id.alipay_time_iv);

		grid_view = (GridView) findViewById(R.id.grid_view);
		grid_view.setLayoutParams(alipay_time_rl_lp);
		btn_commit = (Button) findViewById(R.id.withdraw_commit);

		account_tv.setTextSize(BossApplication.getScaleTextSize(33));
		name_tv.setTextSize(BossApplication.getScaleTextSize(33));
		//预计到帐时间
		alipay_time_tv1.setTextSize(BossApplication.getScaleTextSize(33));
		alipay_time_tv2.setTextSize(BossApplication.getScaleTextSize(28));


		account_tv.setPadding(this.getPhoneUtils().get720WScale(70), 0,
				this.getPhoneUtils().get720WScale(20), 0);
		name_tv.setPadding(this.getPhoneUtils().get720WScale(70), 0, this.getPhoneUtils().get720WScale(20), 0);
		//预计到帐时间
		alipay_time_tv1.setPadding(this.getPhoneUtils().get720WScale(70), 0,
				this.getPhoneUtils().get720WScale(20), 0);

		// A single 400 x 60 scaled LayoutParams is shared by the account field, the name field and
		// the arrival-time text. All three therefore sit right-aligned with the same margins, and
		// changing it changes all three.
		RelativeLayout.LayoutParams edtParams = new RelativeLayout.LayoutParams(
				this.getPhoneUtils().get720WScale(400),

				this.getPhoneUtils().get720WScale(60));
		edtParams.setMargins(0, this.getPhoneUtils().get720WScale(35),
				this.getPhoneUtils().get720WScale(70), this.getPhoneUtils().get720WScale(35));
		edtParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		edtParams.addRule(RelativeLayout.CENTER_VERTICAL);
		account_edt.setLayoutParams(edtParams);
		name_edt.setLayoutParams(edtParams);
		//预计到帐时间
		alipay_time_tv2.setLayoutParams(edtParams);

		account_edt.setHintTextColor(getResources()
				.getColor(R.color.light_grey));
		name_edt.setHintTextColor(getResources().getColor(R.color.light_grey));
		//预计到帐时间
		alipay_time_tv2.setHintTextColor(getResources().getColor(R.color.light_grey));

		btn_commit.setTextSize(BossApplication.getScaleTextSize(35));
		LinearLayout.LayoutParams btParams = new LinearLayout.LayoutParams(
				this.getPhoneUtils().get720WScale(581),
				this.getPhoneUtils().get720WScale(94));
		btParams.setMargins(0, this.getPhoneUtils().get720WScale(25),
				0, this.getPhoneUtils().get720WScale(5));
		btParams.gravity = Gravity.CENTER_HORIZONTAL;
		btn_commit.setLayoutParams(btParams);

		tv_info = (TextView) findViewById(R.id.tv_info);
		tv_info.setTextSize(BossApplication.getScaleTextSize(26));
		tv_info.setPadding(
				this.getPhoneUtils().get720WScale(20),
				this.getPhoneUtils().get720WScale(10),
				this.getPhoneUtils().get720WScale(20),
				this.getPhoneUtils().get720WScale(20));

		//预计到帐时间

		RelativeLayout.LayoutParams alipay_time_ivParams = (RelativeLayout.LayoutParams) alipay_time_iv
				.getLayoutParams();
		// Edits the icon's existing RelativeLayout params in place rather than replacing them: 40
		// x 40 scaled units, right-aligned and centred, with a right margin of 20.
		alipay_time_ivParams.width = BossApplication
				.get720WScale(40);
		alipay_time_ivParams.height = BossApplication
				.get720WScale(40);
		alipay_time_ivParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		alipay_time_ivParams.addRule(RelativeLayout.CENTER_VERTICAL);
		alipay_time_ivParams.setMargins(0, 0,BossApplication
				.get720WScale(20), 0);
	}


	/**
	 * Wires the adapter, which gets tv_info and the shared dataList. It then sets the arrival
	 * time, makes the info icon open a web page, and starts loading when the network is available,
	 * or shows the overlay otherwise.
	 */
	private void initData() {
		alipayExchangeAdapter = new AlipayExchangeAdapter(this, dataList, tv_info);
		// onCreate already runs on the UI thread, so runOnUiThread runs this Runnable at once
		// rather than queuing it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				alipay_time_tv2.setText(alipayTime());
			}
		});

		alipay_time_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(AlipayExchangeActivity.this, BossCollegeWebActivity.class);
				intent.putExtra("conten", "http://blog.example/?p=15329");
				intent.putExtra("qq", "");
				intent.putExtra("title", "到账时间");
				ActivityUtils.startActivity(AlipayExchangeActivity.this, intent);

			}
		});

		// setChoiceMode on GridView needs API level 11 (Honeycomb), so older devices skip
		// single-choice mode.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			grid_view.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
		}
		grid_view.setAdapter(alipayExchangeAdapter);

		if (NetUtils.getInstance(this).hasNetWork()) {
			loadData();
		} else {
			showNoNetworkView();
		}

		btn_commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The flag is set once goods are loaded and cleared only inside the order
				// callbacks, so a second tap while a request is in flight just shows the toast.
				if (!isCommit) {
					// A tap before the goods have loaded, or after a load that returned no items,
					// leaves goods null and does nothing.
					if (goods != null) {
						isCommit = true;
						new OrderLogic(AlipayExchangeActivity.this).commitOrder(
								true,
								account_edt.getText().toString(),
								null,
								name_edt.getText().toString(),
								goods.getPrice(),
								goods.getId(),
								check,
								new OrderLogic.CallBack() {
									@Override
									public void onSuccess(String json) {
										isCommit = false;
										Message message = new Message();
										message.obj = json;
										message.what = SUCCESS;
										handler.sendMessage(message);
									}

									@Override
									public void onFail(String error) {
										isCommit = false;
										// The screen closes on any error except "checkError"; that
										// one only clears the flag and keeps the screen open so
										// the user can submit again. A "502" error also queues
										// FAILED, which the handler processes after the finish
										// call has been made.
										if (TextUtils.isEmpty(error) || !error.equals("checkError") ) {
											if (error != null && error.equals("502")) {
												handler.sendEmptyMessage(FAILED);
											}
											isCommit = false;
											ActivityUtils.finishActivity(AlipayExchangeActivity.this);
										}
									}
								}
						);
					}
				} else {
					BossApplication.showToast("老板您的订单已经提交啦，请不要重复提交哦~");
				}
			}
		});

	}

	/**
	 * Shows the progress bar, resets the button to its enabled state, and requests "/goods/list".
	 * On success the first item becomes the selection, and the button is disabled when that item
	 * costs more than the cached balance; for example, a price of 500 against a balance of 300
	 * calls setCannotCommit.
	 */
	private void loadData() {
		if (rv_progress_bar != null) {
			rv_progress_bar.setVisibility(View.VISIBLE);
		}
		setCanCommit();
		GoodsLogic.getInstance(this).getGoodsFromNet("/goods/list", new GoodsLogic.GoodsLogicNetListen() {
			@Override
			public void NetSuccessListen(List<Goods> goodsList) {
				if (rv_progress_bar != null) {
					rv_progress_bar.setVisibility(View.GONE);
				}
				// The list received replaces dataList here, so the adapter and this field refer to
				// the same new list.
				dataList = goodsList;
				alipayExchangeAdapter.setData(dataList);

				if (goodsList != null && goodsList.size() > 0) {
					goods = goodsList.get(0);
					if (tv_info != null) {
						tv_info.setText(getString(R.string.alipay_exchange_info, AvailLogic.formatYuanAvailThree(goodsList.get(0).getPrice())));
					}

					if (goods.getPrice() > AvailLogic.getInstance().getIntNewAvail()) {
						setCannotCommit();
					}
				}
			}

			@Override
			public void NetFailListen(String error) {
				if (Config.__DEBUG_1_2_5__) {
					;
				}
				if (rv_progress_bar != null) {
					rv_progress_bar.setVisibility(View.GONE);
				}
				// A failed load shows the no-network overlay, whatever the error was; retrying
				// goes through clickListen.
				showNoNetworkView();
			}
		});
	}


	/**
	 * Greys out the button and turns off its clicks while it shows the insufficient-balance text;
	 * loadData calls setCanCommit again before each fetch.
	 */
	public void setCannotCommit() {
		btn_commit.setText(getString(R.string.alipay_exchange_avail_error));
		btn_commit.setClickable(false);
		btn_commit.setBackgroundResource(R.drawable.button_gray);
	}

	public void setCanCommit() {
		btn_commit.setText(getString(R.string.exchange));
		btn_commit.setClickable(true);
		btn_commit.setBackgroundResource(R.drawable.item_botton_bg_selector);
	}

	/**
	 * Runs on the thread that created the activity, so the order callbacks can post results here
	 * and the UI changes happen on the main thread.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case SUCCESS:
					OrderLogic orderLogic = new OrderLogic(AlipayExchangeActivity.this);
					// Passes the server JSON to OrderLogic before the result screen opens;
					// OrderCommitSucActivity is shown with the selected goods' icon and price.
					orderLogic.commitOrderSuc(msg.obj.toString());

					Intent intent = new Intent(AlipayExchangeActivity.this,OrderCommitSucActivity.class);
					intent.putExtra("imageUrl",goods.getIconUrl());
					intent.putExtra("price",goods.getPrice());
					ActivityUtils.startActivity(AlipayExchangeActivity.this,intent);
					ActivityUtils.finishActivity(AlipayExchangeActivity.this);
					break;
				case FAILED:
					// Subtracts the goods' price from the locally cached balance, for example 1000
					// - 300 = 700. It then opens the same result screen as success.
					AvailLogic.getInstance().updateNewAvail(AvailLogic.getInstance().getIntNewAvail() - goods.getPrice());

					Intent failedIntent = new Intent(AlipayExchangeActivity.this,OrderCommitSucActivity.class);
					failedIntent.putExtra("imageUrl",goods.getIconUrl());
					failedIntent.putExtra("price",goods.getPrice());
					ActivityUtils.startActivity(AlipayExchangeActivity.this,failedIntent);
					ActivityUtils.finishActivity(AlipayExchangeActivity.this);
					break;
			}
		}
	};


	@Override
	protected void onResume() {
		super.onResume();

		// Uses the stored Alipay account only when it is non-null and non-empty, and fills the
		// real name along with it; otherwise both fields are cleared. Running this in onResume
		// refreshes the fields each time the screen comes back to the front.
		if(UserLogic.getInstance(this).getUserFromLocal().getUserExtra(this).getAlipay() != null && !UserLogic.getInstance(this).getUserFromLocal().getUserExtra(this).getAlipay().equals("")){
			String alipay = UserLogic.getInstance(this).getUserFromLocal().getUserExtra(this).getAlipay();
			String name = UserLogic.getInstance(this).getUserFromLocal().getUserExtra(this).getRealname();
			account_edt.setText(alipay);
			name_edt.setText(name);
		}else {
			account_edt.setText("");
			name_edt.setText("");
		}
		if (btnAvail != null) {
			// Refreshes the top-bar balance from AvailLogic, so a balance changed on another
			// screen appears on return.
			btnAvail.setText(AvailLogic.formatYuanAvailThree(AvailLogic.getInstance().getIntNewAvail()));
		}
	}

	@Override
	public String setTitle() {
		return getString(R.string.exchange_alipay);
	}


	/**
	 * Creates the overlay helper on first use and reuses it later, so clickListen can close the
	 * same instance. The overlay covers rv_root and reports retry taps back to this activity.
	 */
	private void showNoNetworkView() {
		if (clientNonetUtils == null) {
			clientNonetUtils = new ClientNonetUtils(this);
		}
		clientNonetUtils.showNoNetView(rv_root, getString(R.string.client_no_net_info), getString(R.string.check_net),0, this);
	}

	@Override
	public void clickListen() {
		// On retry, loading starts and the overlay closes only when a network is present;
		// otherwise only a toast is shown and the overlay stays.
		if (NetUtils.getInstance(this).hasNetWork()) {
			loadData();
			clientNonetUtils.clossNoNetView();
		} else {
			BossApplication.showToast(getString(R.string.client_no_net_info));
		}
	}

	/**
	 * Returns the text from the online parameter when there is one. Otherwise it picks by weekday:
	 * on Friday, Saturday or Sunday it promises arrival by 20:00 next Monday, and on Monday to
	 * Thursday by 20:00 tomorrow. For example, a Thursday gives the "tomorrow" text, while a
	 * Saturday gives the Monday text.
	 */
	private String alipayTime(){
		String time;
		Date date = new Date(System.currentTimeMillis());
		String today  = TimeUtils.getChangeWeekFormat(date);
		// getData is called once for the check and again for the value, so the online parameter is
		// read and parsed twice when it is present.
		if (getData() != null && !getData().equals("")) {
			time = getData();
		} else {
			if (today.equals("星期五") || today.equals("星期六") || today.equals("星期日")) {
				time = "预计下周一20点前到账";
			} else {
				time = "预计明天20点前到账";
			}
		}
		return time;
	}


	//支付宝到账时间在线参数
	private String getData() {
		// Reads the "payment_date" online parameter, expected to be a JSON array of entries, each
		// with word, start and end.
		String configJson = OnlineConfigAgent.getInstance().getConfigParams(this, "payment_date");

		try {
			List<AliplayTimeClass> timeConfigs = GsonUtils.loadAs(configJson, new TypeToken<List<AliplayTimeClass>>() {
			}.getType());
			if (timeConfigs != null && timeConfigs.size() != 0) {
				// Scans the entries in order and returns the word of the first one that
				// DateUtils.IsOutOfDate reports as not out of date for its start and end.
				for (int i = 0; i < timeConfigs.size(); i++) {
					String word = timeConfigs.get(i).getWord();
					String start = timeConfigs.get(i).getStart();
					String end = timeConfigs.get(i).getEnd();
					if (!DateUtils.IsOutOfDate(start,end)) {
						return word;
					}
				}
			}
		} catch (Exception e) {

		}
		// An empty string is returned for a missing or empty list, for no matching entry, or for
		// any parse exception; alipayTime then falls back to the weekday rule.
		return "";
	}


}
