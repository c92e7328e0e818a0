/*
 * Checks a purchase form, posts an encrypted buy request and passes the server's answer to a
 * CallBack. The form holds a payment account id, a full name and a price, and the price is checked
 * against the cached balance. Each commitOrder variant runs checkCommit first, and only if it
 * passes shows a loading dialog and calls commit. The network callbacks in commit close that
 * dialog before they forward the result. Failed checks reach the callback as onFail("checkError"),
 * and most have already shown a toast or dialog. getOrderList fetches one page of orders, and
 * commitOrderSuc applies a successful purchase result to the cached balance.
 */
package com.evvalio.unlock.boss.client.Logic;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.model.net.BossNetOperator;
import com.evvalio.unlock.boss.utils.ParamsUtils;
import com.obvelia.common.views.dialog.AnyscHttpLoadingShow;
import com.obvelia.common.views.dialog.DialogManager;
import com.obvelia.phone.register.PhoneNumsBindActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderLogic {

	/**
	 * Receives the raw server response on success, or a failure message; failed local checks send
	 * the literal "checkError".
	 */
	public interface CallBack {
		public void onSuccess(String content);

		public void onFail(String msg);
	}

	/**
	 * Cast to Activity wherever a dialog or screen is opened, so callers must pass an Activity
	 * here.
	 */
	private Context context;

	public OrderLogic(Context context) {
		this.context = context;
	}

	private static OrderLogic orderLogic;

	/**
	 * When from is true, the buyer must also have a bound phone; the "alipay_exchange" tag is
	 * passed to the bind screen. When from is false, this behaves exactly like the overload
	 * without it.
	 */
	public void commitOrder(boolean from, String alipayId,
			String alipayAlternativeId, String fullName, int price,
			String cashgoodid, String mobile, CallBack callback) {

		if (checkCommit(alipayId, alipayAlternativeId, fullName, price)) {
			// 判断是否绑定过手机
			if (from) {
				// A false result has already shown the bind-reminder dialog, so only the callback
				// is told here.
				if (checkBindPhoneNums("alipay_exchange")) {
					// The dialog is shown before commit and is dismissed only in commit's
					// onSuccess or onFailure, so every request must end in one of them.
					AnyscHttpLoadingShow.showLoadingDialog((Activity) context,
							"前面排队的Boss太多啦，骚等下哟~");
					commit("/trade/id_" + cashgoodid + "/buy", alipayId,
							fullName, mobile, callback);
				} else {
					if (callback != null) {
						callback.onFail("checkError");
					}
				}
			} else {
				AnyscHttpLoadingShow.showLoadingDialog((Activity) context,
						"前面排队的Boss太多啦，骚等下哟~");
				commit("/trade/id_" + cashgoodid + "/buy", alipayId, fullName,
						mobile, callback);
			}
		} else {
			if (callback != null) {
				callback.onFail("checkError");
			}
		}
	}

	/**
	 * @param cashgoodid
	 *            //商品id
	 * @param mobile
	 *            //验证码
	 * @param callback
	 *            //支持的数据回调
	 */
	public void commitOrder(String alipayId, String alipayAlternativeId,
			String fullName, int price, String cashgoodid, String mobile,
			CallBack callback) {
		// Same flow as the overload above with from set to false: check, show the loading dialog,
		// then post to /trade/id_<cashgoodid>/buy.
		if (checkCommit(alipayId, alipayAlternativeId, fullName, price)) {
			AnyscHttpLoadingShow.showLoadingDialog((Activity) context,
					"前面排队的Boss太多啦，骚等下哟~");
			commit("/trade/id_" + cashgoodid + "/buy", alipayId, fullName,
					mobile, callback);
		} else {
			if (callback != null) {
				callback.onFail("checkError");
			}
		}
	}

	/**
	 * 检测绑定
	 */
	public boolean checkBindPhoneNums(final String from) {
		boolean flag = false;
		if (!UserLogic.getInstance(context).isBindPhoneNums()) {// 检测是否已绑定手机，如果没有就弹出绑定提醒对话框
			// Type 1 with a single button; only the right-button handler does anything, and it
			// closes the dialog and opens the bind screen.
			new DialogManager(context, 1, new DialogManager.setOnButtonClick() {

						@Override
						public void onRightButtonClick(DialogManager dialog) {
							dialog.dismiss();
							// Returns false right away and does not wait for binding, so the
							// caller must submit again after the user has bound a phone.
							PhoneNumsBindActivity.openBind((Activity) context,from); // 跳转绑定
						}
						@Override
						public void onLeftButtonClick(DialogManager dialog) {}
						@Override
						public void onImageViewClick(DialogManager dialog) {}
						@Override
						public void onCenterButtonClick(DialogManager dialog) {}
					}).setCenterTextSize(30)
					.setCenterTextGravity(Gravity.LEFT)
					.setOneButtonRes(R.drawable.item_botton_bg_selector,context.getString(R.string.orderlogic_phonenums_bind_btn))
					.setToastRes(context.getString(R.string.orderlogic_dialog_title),context.getString(R.string.orderlogic_phonenums_bind_content))
					.showDialog();
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * Returns true when the cached balance covers price; otherwise it shows a dialog whose only
	 * button opens the earn-money screen, and returns false.
	 */
	public boolean checkAvail(final int price) {
		boolean flag = false;
		if (AvailLogic.getInstance().getIntNewAvail() < price) {
			new DialogManager(context, 1, new DialogManager.setOnButtonClick() {
						@Override
						public void onRightButtonClick(DialogManager dialog) {
							dialog.dismiss();
							ActivityUtils.openMakeMoney((Activity) context);
						}
						@Override
						public void onLeftButtonClick(DialogManager dialog) {}
						@Override
						public void onImageViewClick(DialogManager dialog) {}
						@Override
						public void onCenterButtonClick(DialogManager dialog) {}
					}).setOneButtonRes(R.drawable.item_botton_bg_selector,context.getString(R.string.orderlogic_todo_task))
					.setToastRes(context.getString(R.string.orderlogic_dialog_title),context.getString(R.string.orderlogic_lack_of_balance))
					.showDialog();
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * Returns false at the first rule that fails, usually after a toast; the balance check fails
	 * silently.
	 */
	public boolean checkCommit(String alipayId, String alipayAlternativeId,
			String fullName, int price) {
		UserLogic.getInstance(context);
		AvailLogic availLogic = AvailLogic.getInstance();

		boolean isCanCommit = false;
		// 判断支付宝帐号
		if (alipayId == null || alipayId.equals("")) {
			BossApplication.showToast(context
					.getString(R.string.withdraw_no_alipayId_hint));
			return isCanCommit;
		} else {
			// An all-digit id must be exactly 11 digits; any other id is checked as an email
			// address below.
			if (alipayId.matches("[0-9]+")) {
				if (alipayId.length() != 11) {
					BossApplication.showToast(context
							.getString(R.string.withdraw_error_alipayId_hint));
					return isCanCommit;
				}
			} else {
				// Also covers a missing '@' (-1), so the part before '@' must be at least 2
				// characters long.
				if (alipayId.indexOf("@") <= 1) {
					BossApplication.showToast(context
							.getString(R.string.withdraw_error_alipayId_hint));
					return isCanCommit;
				}
				// split drops trailing empty strings, so "ab@" gives one part and is rejected, and
				// a second '@' gives three parts.
				String[] ss = alipayId.split("@");
				if (ss.length != 2) {
					BossApplication.showToast(context
							.getString(R.string.withdraw_error_alipayId_hint));
					return isCanCommit;
				}
				// The domain must be longer than 3 characters: "a.cn" (4) passes and "q.c" (3)
				// fails.
				if (ss[1].length() <= 3) {
					BossApplication.showToast(context
							.getString(R.string.withdraw_error_alipayId_hint));
					return isCanCommit;
				}
				if (ss[1].contains("_") || ss[1].contains(" ")) {
					BossApplication.showToast(context
							.getString(R.string.withdraw_error_alipayId_hint));
					return isCanCommit;
				}
				// Rejects a trailing dot, which split would otherwise drop in silence.
				if (ss[1].charAt(ss[1].length() - 1) == '.') {
					BossApplication.showToast(context
							.getString(R.string.withdraw_error_alipayId_hint));
					return isCanCommit;
				}
				// Only ASCII capitals are refused; other characters pass this loop.
				for (int i = 0; i < ss[1].length(); i++) {
					char c = ss[1].charAt(i);
					if (c >= 'A' && c <= 'Z') {
						BossApplication
								.showToast(context
										.getString(R.string.withdraw_error_alipayId_hint));
						return isCanCommit;
					}
				}
				// The domain must have 2 to 4 dot-separated labels, e.g. "qq.com" gives 2 and
				// "a.b.c.d.e" gives 5 and fails.
				String[] suffix = ss[1].split("\\.");
				if (suffix.length < 2 || suffix.length > 4) {
					BossApplication.showToast(context
							.getString(R.string.withdraw_error_alipayId_hint));
					return isCanCommit;
				}

				// Starts at label 1, so digits are allowed only in the first label: "163.com"
				// passes and "mail.c0m" fails, because find() matches any single digit.
				for (int i = 1; i < suffix.length; i++) {
					String regEx = "[0-9]+?";
					Pattern p = Pattern.compile(regEx);
					Matcher m = p.matcher(suffix[i]);
					boolean result = m.find();
					if (result) {
						BossApplication.showToast(context
								.getString(R.string.withdraw_error_alipayId_hint));
						return isCanCommit;
					}
				}

			}
		}
		// 判断真实姓名
		if (fullName == null || fullName.equals("")) {
			BossApplication.showToast(context
					.getString(R.string.withdraw_no_fullname_hint));
			return isCanCommit;
		}
		// 判断余额是否足够
		if (availLogic.getIntNewAvail() < price) {
			// No toast here, unlike the other failures.
			return isCanCommit;
		}
		isCanCommit = true;
		return isCanCommit;
	}

	/**
	 * check_code is filled from the mobile argument of commitOrder and sent through
	 * ParamsUtils.pramsBuy together with the account id and name.
	 */
	private void commit(final String path, final String alipayId,
			final String fullName, final String check_code,
			final CallBack callBack) {
		BossApplication.getBossNetOperator().request(
				BossNetOperator.RequestType.POST_ENCRYPTION, path, new BossNetOperator.HttpResponseCallback() {

					@Override
					public JSONObject onCreate() {
						// Called by the network operator to build the request body before sending.
						return ParamsUtils.getInstance(context).pramsBuy(
								alipayId, fullName, check_code);

					}

					@Override
					public void onSuccess(String result) {
						// Closes the dialog opened in commitOrder before the callback runs, so the
						// callback may open its own UI.
						AnyscHttpLoadingShow.dismissLoadingDialog();
						if (callBack != null)
							callBack.onSuccess(result);
					}

					@Override
					public void onFailure(String msg) {
						AnyscHttpLoadingShow.dismissLoadingDialog();
						if (callBack != null)
							callBack.onFail(msg);
					}
				});

	}

	/**
	 * The page number goes into the path as /order/list/p_<pageIndex>; no loading dialog is shown,
	 * and the response is passed on unparsed.
	 */
	public void getOrderList(int pageIndex, final CallBack callBack) {
		BossApplication.getBossNetOperator().request(
				BossNetOperator.RequestType.POST_ENCRYPTION, "/order/list/p_" + pageIndex,
				new BossNetOperator.HttpResponseCallback() {

					@Override
					public JSONObject onCreate() {
						return ParamsUtils.getInstance(context).pramsNormal();

					}

					@Override
					public void onSuccess(String result) {
						if (callBack != null) {
							callBack.onSuccess(result);
						}

					}

					@Override
					public void onFailure(String msg) {
						if (callBack != null) {
							callBack.onFail(msg);
						}

					}
				});
	}

	/**
	 * Expects the buy response to hold an int "payback" and an "order" value whose JSON text holds
	 * an int "price". If any key is missing or malformed, a JSONException is raised and the
	 * balance is left unchanged.
	 */
	public void commitOrderSuc(String result) {
		// 从json中获取返现值和价格
		int payback;
		int price;
		try {
			payback = new JSONObject(result).getInt("payback");
			// getString followed by a new JSONObject accepts "order" either as a nested object or
			// as a string containing JSON.
			price = new JSONObject(new JSONObject(result).getString("order"))
					.getInt("price");
			// 更新余额
			int avail = AvailLogic.getInstance().getIntNewAvail();
			if (payback > 0) {
				// A positive payback is added back: avail 500, price 300, payback 50 gives 250. A
				// zero or negative payback gives 500 - 300 = 200.
				avail = avail - price + payback;
			} else {
				avail = avail - price;
			}
			AvailLogic.getInstance().updateNewAvail(avail);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
