/*
 * Shows a confirmation sheet for one product order and drives a two-step purchase against the
 * store server. The constructor stores the display values, and onCreate inflates the layout, binds
 * the views and fills text and font sizes. Tapping verify posts a check request whose body comes
 * from prameBuy. A "000" result opens a confirm prompt, and its right button posts the buy request
 * built by pramePay. On success the user is sent to order details, the cached balance is reduced
 * and CommodityInfoActivity is finished. The close paths dismiss the dialog held by
 * CommodityInfoActivity.getPaymentInfoDialog().
 */
package com.evvalio.unlock.boss.client.bossshopping.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.bossshopping.CommodityInfoActivity;
import com.evvalio.unlock.boss.client.bossshopping.orderdetails.OrderDetailsActivity;
import com.evvalio.unlock.boss.client.utils.StoreDialogManager;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.model.net.BossNetOperator;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.PhoneUtils;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentInfoDialog extends Dialog {
	private TextView payment_dialog_total_money;
	private TextView payment_dialog_single_name;
	private TextView payment_dialog_single_money;
	private TextView payment_dialog_single_count;
	private TextView payment_dialog_buyer_name;
	private TextView payment_dialog_buyer_phone;
	private TextView payment_dialog_buyer_location;
	private ImageButton payment_dialog_close_btn;
	private Button payment_dialog_verify_btn;
	private TextView payment_dialog_title;
	private TextView payment_dialog_total_money_left;
	private TextView total_money_total_money_right;
	private TextView total_money_buy;
	private TextView total_money_location;
	private Context context;
	private String dialog_single_name;
	private String dialog_single_money;
	private String dialog_single_count;
	private String dialog_buyer_name;
	private String dialog_buyer_phone;
	private String dialog_buyer_location;
	private Double dialog_total_money;
	private String goodsId;
	private String orderId;
	/**
	 * Guards the verify button against repeated taps. It is set on the first tap and cleared only
	 * at the end of the check request's onSuccess when the reply is not a good "000" result.
	 */
	private boolean dialogisOpen = false;
	private PhoneUtils phoneUtils;

	/**
	 * Sets only context and phoneUtils; every order field stays null.
	 */
	public PaymentInfoDialog(Context context) {
		super(context, R.style.bossshopping_dialog);
		this.context = context;
		phoneUtils = PhoneUtils.getInstance(context);
	}

	/**
	 * The total is kept as a Double because initData formats it to two decimals and getPrice
	 * converts it for the balance deduction. The other values are shown as given.
	 */
	public PaymentInfoDialog(Context context, Double DOUBLE_dialog_total_money, String dialog_single_name,
			String dialog_single_money,
			String dialog_single_count,String dialog_buyer_name,String dialog_buyer_phone,
			String dialog_buyer_location,String goodsId) {
		super(context, R.style.bossshopping_dialog);
		phoneUtils = PhoneUtils.getInstance(context);
		this.context = context;
		this.dialog_total_money = DOUBLE_dialog_total_money;
		this.dialog_single_name = dialog_single_name;
		this.dialog_single_money = dialog_single_money;
		this.dialog_single_count = dialog_single_count;
		this.dialog_buyer_name = dialog_buyer_name;
		this.dialog_buyer_phone = dialog_buyer_phone;
		this.dialog_buyer_location = dialog_buyer_location;
		this.goodsId = goodsId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_dialog_layout);
		initView();
		initData();
	}

	/**
	 * Must run after setContentView, since every lookup searches the payment_dialog_layout
	 * hierarchy.
	 */
	private void initView() {
		payment_dialog_total_money = (TextView) findViewById(R.id.payment_dialog_total_money);
		payment_dialog_single_name = (TextView) findViewById(R.id.payment_dialog_single_name);
		payment_dialog_single_money = (TextView) findViewById(R.id.payment_dialog_single_money);
		payment_dialog_single_count = (TextView) findViewById(R.id.payment_dialog_single_count);
		payment_dialog_buyer_name = (TextView) findViewById(R.id.payment_dialog_buyer_name);
		payment_dialog_buyer_phone = (TextView) findViewById(R.id.payment_dialog_buyer_phone);
		payment_dialog_buyer_location = (TextView) findViewById(R.id.payment_dialog_buyer_location);
		payment_dialog_close_btn = (ImageButton) findViewById(R.id.payment_dialog_close_btn);
		payment_dialog_verify_btn = (Button) findViewById(R.id.payment_dialog_verify_btn);
		payment_dialog_title = (TextView) findViewById(R.id.payment_dialog_title);
        payment_dialog_total_money_left = (TextView) findViewById(R.id.payment_dialog_total_money_left);
        total_money_total_money_right = (TextView) findViewById(R.id.total_money_total_money_right);
        total_money_buy = (TextView) findViewById(R.id.total_money_buy);
        total_money_location = (TextView) findViewById(R.id.total_money_location);

		payment_dialog_close_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		payment_dialog_verify_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A second tap while the check request is pending or after it succeeded does
				// nothing.
				if (!dialogisOpen) {
					dialogisOpen = true;
					buyDialog();
				}
			}
		});
	}

	/**
	 * Example: total 12.5, single money "3" and count "2" show as "12.50", "￥ 3元" and "X 2". Title
	 * text uses a design size of 32 and every other label uses 28, each passed through
	 * get720WScale and then px2sp.
	 */
	private void initData() {
		payment_dialog_total_money.setText(String.format("%.2f",dialog_total_money));
		payment_dialog_single_name.setText(dialog_single_name);
		payment_dialog_single_money.setText("￥ "+dialog_single_money + "元");
		payment_dialog_single_count.setText("X "+dialog_single_count);
		payment_dialog_buyer_name.setText(dialog_buyer_name);
		payment_dialog_buyer_phone.setText(dialog_buyer_phone);
		payment_dialog_buyer_location.setText(dialog_buyer_location);
		payment_dialog_title.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(32)));
		payment_dialog_total_money_left.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(28)));
		payment_dialog_total_money.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(28)));
		total_money_total_money_right.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(28)));
		total_money_buy.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(28)));
		payment_dialog_single_name.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(28)));
		payment_dialog_single_money.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(28)));
		payment_dialog_single_count.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(28)));
		total_money_location.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(28)));
		payment_dialog_buyer_name.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(28)));
		payment_dialog_buyer_phone.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(28)));
		payment_dialog_buyer_location.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(28)));
	}

	/**
	 * The request body is produced lazily by the callback's onCreate, which returns prameBuy(), so
	 * it reflects the fields at send time.
	 */
	private void buyDialog() {
		BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.POST_ENCRYPTION,
				"http://store.example/bossLocker-store/tradeStore/check.json",
				new BossNetOperator.HttpResponseCallback() {

					@Override
					public JSONObject onCreate() {
						return prameBuy();
					}

					@Override
					public void onSuccess(String response) {
						if (GsonUtils.isGoodJson(response)) {
							try {
								JSONObject object = new JSONObject(response);
								if (object.has("result")) {
									// Only a valid JSON reply whose "result" equals "000" moves on
									// to the confirm prompt. The early return leaves dialogisOpen
									// set.
									if (object.getString("result").equals("000")) {
										payDialog();
										return;
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// Any other reply, including malformed JSON or a parse exception, falls
						// through to here and re-enables the verify button.
						dialogisOpen = false;
					}

					@Override
					public void onFailure(String result) {
						// A network failure closes the dialog through CommodityInfoActivity's
						// reference and shows a failure toast.
						CommodityInfoActivity.getPaymentInfoDialog().dismiss();
						BossApplication.showToast("购买失败，请重新尝试");
					}

				});
	}

	/**
	 * Builds a two-button confirm prompt (type 2): left "再看看" cancels, right "确定" pays. Both
	 * buttons close the prompt and this dialog before anything else happens.
	 */
	private void payDialog() {
		StoreDialogManager payfor = new StoreDialogManager(context, 2,
				new StoreDialogManager.setOnButtonClick() {

					@Override
					public void onLeftButtonClick(StoreDialogManager mDialog) {
						mDialog.dismiss();
						CommodityInfoActivity.getPaymentInfoDialog().dismiss();
					}

					@Override
					public void onRightButtonClick(final StoreDialogManager mDialog) {
						mDialog.dismiss();
						CommodityInfoActivity.getPaymentInfoDialog().dismiss();
						// The buy request's body comes from pramePay, which adds a new random
						// "check" UUID each time it is built.
						BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.POST_ENCRYPTION,
								"http://store.example/bossLocker-store/tradeStore/buy.json",
								new BossNetOperator.HttpResponseCallback() {

									@Override
									public JSONObject onCreate() {
										return pramePay();
									}

									@Override
									public void onSuccess(String response) {
										if (GsonUtils.isGoodJson(response)) {
											try {
												JSONObject object = new JSONObject(response);
												if (object.has("result") && object.getString("result").equals("000")) {
													// The "order" value is itself a JSON string that is
													// parsed a second time. If it has no "id", orderId
													// keeps its previous value, which is null on the
													// first purchase.
													String str = object.getString("order");
													JSONObject object2 = new JSONObject(str);
													if (object2.has("id")) {
														orderId = object2.getString("id");
													}
													// OrderDetailsActivity receives the user id, the
													// order id and EnterFlag "PayFlag".
													Intent intent = new Intent(context,
															OrderDetailsActivity.class);
													intent.putExtra("uid",
															UserLogic.getInstance(BossApplication.getInstance())
																	.getUserId());
													intent.putExtra("orderId", orderId);
													intent.putExtra("EnterFlag", "PayFlag");
													context.startActivity(intent);
													// Subtracts getPrice of the total from the cached
													// balance. Example: a total of 2.5 deducts 2500.
													AvailLogic.getInstance()
															.updateNewAvail(AvailLogic.getInstance().getIntNewAvail()-getPrice(dialog_total_money));
													// The static instance may be null if the product
													// screen is already gone, so it is checked before
													// finishing.
													if (CommodityInfoActivity.instance != null) {
														CommodityInfoActivity.instance.finish();
													}
													BossApplication.showToast("购买成功");
												} else {
													BossApplication.showToast("购买失败，请重新尝试");
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									}

									@Override
									public void onFailure(String result) {
										BossApplication.showToast("购买失败，请重新尝试");
									}

								});
					}

					@Override
					public void onCenterButtonClick(StoreDialogManager mDialog) {

					}

					@Override
					public void onImageViewClick(StoreDialogManager mDialog) {

					}

				}).setTwoButtonRes(R.drawable.store_dialog_selector, "再看看", R.drawable.store_dialog_selector, "确定")
				.setToastRes("", "您确定付款吗？").setLeftTextColor(R.color.black).setRightTextColor(R.color.black);
		payfor.showDialog();
	}

	/**
	 * Scales by 1000 and rounds to the nearest whole number before casting to int. A null price
	 * throws on unboxing; the exception is swallowed and 0 is returned.
	 */
	private int getPrice(Double price) {
		int pri = 0;
		try {
			pri = (int)Math.round(price*1000);
		} catch (Exception e) {
		}
		return pri;
	}
	/**
	 * 购买预下单
	 * 
	 * @return Json {"uid"--用户ID,"token"--,"gid"--商品id,"sid"--商户id,"goodsNum"--商品数量
	 *         ,"userPhone"--用户手机号}
	 * 
	 */
	public JSONObject prameBuy() {
		// A JSONException is only printed, so the caller may receive a partly filled object. "sid"
		// is always "4" and goodsNum is sent as the string it was given.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("uid", UserLogic.getInstance(BossApplication.getInstance()).getUserId());
			jsonObject.put("token", UserLogic.getInstance(BossApplication.getInstance()).getToken());
			jsonObject.put("gid", goodsId);
			jsonObject.put("sid", "4");
			jsonObject.put("goodsNum", dialog_single_count);
			jsonObject.put("userPhone", UserLogic.getInstance(context).getPhoneNums());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * 付款
	 * 
	 * @return Json {"uid"--用户ID,"check"--随机UUID,"token"--,"gid"--商品id,"sid"--商户id,"goodsNum"--商品数量
	 *         ,"userPhone"--用户手机号}
	 * 
	 */
	public JSONObject pramePay() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("uid", UserLogic.getInstance(BossApplication.getInstance()).getUserId());
			// Every call generates a fresh UUID, so two pay requests built for the same order
			// carry different check values.
			jsonObject.put("check", UUID.randomUUID().toString());
			jsonObject.put("token", UserLogic.getInstance(BossApplication.getInstance()).getToken());
			jsonObject.put("gid", goodsId);
			jsonObject.put("sid", "4");
			jsonObject.put("goodsNum", dialog_single_count);
			jsonObject.put("userPhone", UserLogic.getInstance(context).getPhoneNums());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
}
