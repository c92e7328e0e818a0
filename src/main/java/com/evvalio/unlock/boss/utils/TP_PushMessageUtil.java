/*
 * Shows server-configured push content either as a full-screen in-app dialog or as a system
 * notification. showList fetches a JSON config for the current user's tianHao and parses it into
 * PushAllMessage. pushMessage hands its dialog list to showPushMessage, and pushNotification hands
 * its push list to showNotification. Those two walk their list with a rotating index kept in
 * process preferences, skip entries that lack time bounds, are out of date or were already shown,
 * and display one eligible entry. The dialog path goes through the PushMessage builder, which
 * copies its values into the shared singleton and calls setContent before show.
 */
package com.evvalio.unlock.boss.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.NetworkImageView;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.ui.activities.MoneyTasksActivity;
import com.evvalio.unlock.boss.client.ui.activities.NoticeWebActivity;
import com.evvalio.unlock.boss.client.ui.activities.signTask.DemoActivity;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.model.net.BossNetStringOperator;
import com.evvalio.unlock.boss.obj.PushAllMessage;
import com.evvalio.unlock.boss.obj.PushMessageObj;
import com.obvelia.common.model.net.NetImageOperator;
import com.obvelia.common.model.net.NetResponseCallback;
import com.obvelia.common.utils.DateUtils;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.tt.task.ui.TTTaskActivity;

import java.util.List;

public class TP_PushMessageUtil {

	/**
	 * Created by the first getInstance call and then reused, so every field below carries over
	 * from one use to the next.
	 */
	private static TP_PushMessageUtil tp_pushMessageUtil;

	/**
	 * Replaced on each getInstance call. The openWeb and openHighTask paths cast it to Activity,
	 * so for those types it has to be an Activity.
	 */
	private Context context;
	private String imageBg;
	private String imageClick;
	/**
	 * Names the click action, compared against openQQ, openWeb, openHighTask and openQuick;
	 * imageClick is the argument handed to that action.
	 */
	private String imageType;
	/**
	 * setContent calls equals on this, so it must be non-null before setContent runs. The value
	 * "text" picks the text layout and any other value picks the image layout.
	 */
	private String showType;

	// 文字
	private String textTitle;
	private String textContext;
	private String buttontext;

	/**
	 * Kept between builds so that setContent can swap the content of a dialog still on screen
	 * instead of opening a second one.
	 */
	private Dialog mDialog;
	private NetworkImageView push_message_image;
	private RelativeLayout push_message_text;
	// 文字布局
	private TextView push_message_title;
	private TextView push_message_content;
	private Button push_message_button;

	private TP_PushMessageUtil(Context context) {
		this.context = context;
	};

	/**
	 * Later calls keep the first instance and only swap in the new context.
	 */
	public static TP_PushMessageUtil getInstance(Context context) {
		if (tp_pushMessageUtil == null) {
			tp_pushMessageUtil = new TP_PushMessageUtil(context);
		} else {
			tp_pushMessageUtil.setContext(context);
		}
		return tp_pushMessageUtil;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setImageBg(String imageBg) {
		this.imageBg = imageBg;

	}

	public void setImageClick(String imageClick) {
		this.imageClick = imageClick;
	}

	public void setImageType(String imageType) {
		this.imageType = imageType;
	}

	public void setShowType(String showType) {
		this.showType = showType;
	}

	public void setTextTitle(String textTitle) {
		this.textTitle = textTitle;
	}

	public void setTextContext(String textContext) {
		this.textContext = textContext;
	}

	public void setButtontext(String buttontext) {
		this.buttontext = buttontext;
	}

	/**
	 * Inflates a new layout on each call, so no listener from an earlier build stays on its views.
	 * It sizes the views, fills either the text branch or the image branch, attaches the view to
	 * the dialog and returns the singleton so show can be chained.
	 */
	public TP_PushMessageUtil setContent() {
		View view = View.inflate(context, R.layout.push_message_layout, null);
		push_message_image = (NetworkImageView) view.findViewById(R.id.push_message_image);
		push_message_text = (RelativeLayout) view.findViewById(R.id.push_message_text);
		// 文字布局
		push_message_title = (TextView) view.findViewById(R.id.push_message_title);
		push_message_content = (TextView) view.findViewById(R.id.push_message_content);
		push_message_button = (Button) view.findViewById(R.id.push_message_button);

		// Sizes are design units scaled by get720WScale: the image is 600 by 800, the text panel
		// 600 by 340 with a 95-high title, and the button 370 by 80.
		push_message_image.getLayoutParams().width = BossApplication.get720WScale(600);
		push_message_image.getLayoutParams().height = BossApplication.get720WScale(800);
		push_message_text.getLayoutParams().width = BossApplication.get720WScale(600);
		push_message_text.getLayoutParams().height = BossApplication.get720WScale(340);
		push_message_title.getLayoutParams().width = BossApplication.get720WScale(600);
		push_message_title.getLayoutParams().height = BossApplication.get720WScale(95);
		push_message_button.getLayoutParams().width = BossApplication.get720WScale(370);
		push_message_button.getLayoutParams().height = BossApplication.get720WScale(80);
		push_message_content.setPadding(0, BossApplication.get720WScale(26), 0, BossApplication.get720WScale(36));
		push_message_title.setTextSize(BossApplication.getScaleTextSize(35));
		push_message_content.setTextSize(BossApplication.getScaleTextSize(30));
		push_message_button.setTextSize(BossApplication.getScaleTextSize(30));

		// Text mode fills title, content and button and puts the click action on the button; any
		// other showType hides the text panel and puts the action on the image.
		if (showType.equals("text")) {
			push_message_image.setVisibility(View.GONE);
			push_message_text.setVisibility(View.VISIBLE);

			push_message_title.setText(textTitle);
			push_message_content.setText(textContext);
			push_message_button.setText(buttontext);

			setTextClick(imageType, imageClick, textTitle, push_message_button);
		} else {
			push_message_image.setVisibility(View.VISIBLE);
			push_message_text.setVisibility(View.GONE);
			// The default image is set in both branches; when there is a URL, the default stays
			// visible until the image loader delivers the picture.
			if (!TextUtils.isEmpty(imageBg)) {
				push_message_image.setDefaultImageResId(R.mipmap.high_price_sample_default_bg);
				push_message_image.setImageUrl(imageBg, NetImageOperator.getInstance(context).getImageLoader());
			} else {
				push_message_image.setDefaultImageResId(R.mipmap.high_price_sample_default_bg);
			}
			setClick(imageType, imageClick, push_message_image);
		}
		// A dialog still showing only gets its content replaced; otherwise a new cancelable dialog
		// is created and replaces any hidden earlier one.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.setContentView(view);
		} else {
			mDialog = new Dialog(context, R.style.dialog2);
			mDialog.setCancelable(true);
			mDialog.setContentView(view);
		}
		return tp_pushMessageUtil;
	}

	/**
	 * Does nothing until setContent has created the dialog. The window is centered and stretched
	 * to match its parent in both directions before it is shown.
	 */
	public void show() {
		if (mDialog != null) {
			Window dialogWindow = mDialog.getWindow();
			dialogWindow.setGravity(Gravity.CENTER);
			dialogWindow.setWindowAnimations(R.style.dilog_Animation);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.MATCH_PARENT;
			dialogWindow.setAttributes(lp);
			mDialog.show();
		}

	}

	/**
	 * Image notification: passes the background URL plus the intent from notifivationclick, which
	 * is null for an empty or unknown type.
	 */
	public void showNotification(String imageBg, String imageType, String imageClick) {
		UmNotificationUtils umNotificationUtils = UmNotificationUtils.getInstance(context);
		umNotificationUtils.shwoTpNotify(imageType, imageBg, notifivationclick(imageType, imageClick));
	}

	/**
	 * Text notification: same intent rule as the image form, with title, text and the third string
	 * passed through to UmNotificationUtils.
	 */
	public void showNotification(String textTitle, String textContext, String buttontext, String imageType, String imageClick) {
		UmNotificationUtils umNotificationUtils = UmNotificationUtils.getInstance(context);
		umNotificationUtils.shwoTpNotify(imageType, textTitle, textContext, buttontext, notifivationclick(imageType, imageClick));
	}

	public void dismiss() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	/**
	 * Puts one click action on the image for each known imageType; an empty or unrecognized type
	 * leaves the image without a listener. Each handler launches its target first and then
	 * dismisses the dialog.
	 */
	private void setClick(final String imageType, final String imageClick, NetworkImageView push_message_image) {
		if (!TextUtils.isEmpty(imageType)) {
			if (imageType.equals("openQQ")) {
				push_message_image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openQQ(context, imageClick);
						dismiss();
					}
				});
			} else if (imageType.equals("openWeb")) {
				push_message_image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The image dialog always uses this fixed page title, while the text
						// dialog's button passes its own title.
						NoticeWebActivity.startNoticeWeb((Activity) context, "VIP推荐", imageClick);
						dismiss();
					}
				});
			} else if (imageType.equals("openHighTask")) {
				push_message_image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MoneyTasksActivity.openHighPriceTaskDetail((Activity) context, imageClick);
						dismiss();
					}
				});
			} else if (imageType.equals("openQuick")) {
				push_message_image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						TTTaskActivity.openDetailByCpaName(context, imageClick);
						dismiss();
					}
				});
			}
		}

	}

	/**
	 * Mirrors setClick for the text layout's button, except that openWeb uses textTitle as the
	 * page title.
	 */
	private void setTextClick(final String imageType, final String imageClick, final String textTitle, Button push_message_button) {
		if (!TextUtils.isEmpty(imageType)) {
			if (imageType.equals("openQQ")) {
				push_message_button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openQQ(context, imageClick);
						dismiss();
					}
				});
			} else if (imageType.equals("openWeb")) {
				push_message_button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NoticeWebActivity.startNoticeWeb((Activity) context, textTitle, imageClick);
						dismiss();
					}
				});
			} else if (imageType.equals("openHighTask")) {
				push_message_button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MoneyTasksActivity.openHighPriceTaskDetail((Activity) context, imageClick);
						dismiss();
					}
				});
			} else if (imageType.equals("openQuick")) {
				push_message_button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						TTTaskActivity.openDetailByCpaName(context, imageClick);
						dismiss();
					}
				});
			}
		}
	}

	/**
	 * Builds, but does not launch, the intent a notification opens, and returns null when
	 * imageType is empty or unknown. For openQQ it targets DemoActivity with the key in the PUSHQQ
	 * extra instead of a QQ URI.
	 */
	private Intent notifivationclick(String imageType, String imageClick) {
		Intent intent = null;
		if (!TextUtils.isEmpty(imageType)) {
			if (imageType.equals("openQQ")) {
				intent = new Intent(context, DemoActivity.class);
				intent.putExtra("PUSHQQ", imageClick);

			} else if (imageType.equals("openWeb")) {
				intent = NoticeWebActivity.startNoticeWebIntent((Activity) context, "VIP推荐", imageClick);
			} else if (imageType.equals("openHighTask")) {
				intent = MoneyTasksActivity.openHighPriceTaskDetailInetnt((Activity) context, imageClick);
			} else if (imageType.equals("openQuick")) {
				intent = TTTaskActivity.openDetailByCpaNameIntent(context, imageClick);
			}
		}
		return intent;

	}

	/**
	 * If the QQ package is missing it shows a toast and stops. Otherwise it appends imageClick to
	 * a fixed URI and starts it, discarding any exception such as no activity handling the scheme.
	 */
	public static void openQQ(Context context, String imageClick) {
		boolean install = BossApplication.getPhoneUtils().isExistsAppByPkgName("com.tencent.mobileqq");
		if (install == false) {
			BossApplication.showToast("请安装QQ登陆后再点击");
		} else {
			Intent intent = new Intent();
			intent.setData(Uri
					.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + imageClick));
			try {
				context.startActivity(intent);
			} catch (Exception e) {
			}

		}
	}

	/**
	 * Same install check and URI as openQQ, but returns the intent instead of starting it; when QQ
	 * is absent it shows the toast and returns null.
	 */
	public static Intent openQQIntent(Context context, String imageClick) {
		Intent intent = null;
		boolean install = BossApplication.getPhoneUtils().isExistsAppByPkgName("com.tencent.mobileqq");
		if (install == false) {
			BossApplication.showToast("请安装QQ登陆后再点击");
		} else {
			intent = new Intent();
			intent.setData(Uri
					.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + imageClick));

		}
		return intent;

	}

	/**
	 * showList calls show only after a non-empty response parses without an exception.
	 */
	public interface ShowCallback {
		void show(PushAllMessage pushMessageObjs);

		void error();
	}

	/**
	 * Sends a GET for a JSON file named after the user's tianHao; with an empty tianHao no request
	 * is sent. Empty bodies, parse exceptions and network failures produce no callback.
	 */
	public void showList(Context context, String YmConfig, final ShowCallback callback) {
		String tianHao = UserLogic.getInstance(context).getTianHao();
		if(!TextUtils.isEmpty(tianHao)){
			BossNetStringOperator.getInstance(context, "UTF-8").request(Request.Method.GET, "http://groups.pushconfig.example/huodong/softlink/soft1/" + tianHao + ".json", null,
				new NetResponseCallback<String>() {

					@Override
					public void onSuccess(String jsonData) {
						if (!TextUtils.isEmpty(jsonData)) {
							// 通讯成功，但还需要判断是否是正确的数据
							try {
								// A parse exception is caught and printed, so the callback is
								// skipped for that response.
								PushAllMessage pushMessageObjs = GsonUtils.loadAs(jsonData, PushAllMessage.class);
								if (callback != null) {
									callback.show(pushMessageObjs);
								}
							} catch (Exception e) {
								e.printStackTrace();
	
							}
						}
					}
	
					@Override
					public void onFailure(String message) {
	
					}
				});
		
		}

	}

	public void pushMessage() {
		showList(context, "ad_tongzhilan(fake)", new ShowCallback() {
			@Override
			public void show(PushAllMessage pushMessageObjs) {
				// getDialog may be null; showPushMessage treats a null or empty list as nothing to
				// show.
				showPushMessage(pushMessageObjs.getDialog());
			}

			@Override
			public void error() {
			}
		});
	}

	public void pushNotification() {
		showList(context, "ad_tongzhilan(fake)", new ShowCallback() {
			@Override
			public void show(PushAllMessage pushMessageObjs) {
				showNotification(pushMessageObjs.getPush());
			}

			@Override
			public void error() {
			}
		});
	}

	/**
	 * Shows at most one entry per call, taking the position from the isPushMessage index. A
	 * skipped entry advances the index and the method calls itself again; once the index reaches
	 * the list size it is reset to 0 and nothing is shown. Example: with 3 entries and stored
	 * index 1, an expired entry 1 moves the index to 2 and recurses; a valid, unshown entry 2 is
	 * shown and the index becomes 3; the next call resets it to 0.
	 */
	public void showPushMessage(List<PushMessageObj> pushMessageObjs) {
		List<PushMessageObj> notificationBannerConfigList = pushMessageObjs;
		if (notificationBannerConfigList != null && notificationBannerConfigList.size() > 0) {
			if (BossApplication.getProcessDataSPOperator().getValueByKey("isPushMessage", 0) < notificationBannerConfigList.size()) {
				int configIndex = BossApplication.getProcessDataSPOperator().getValueByKey("isPushMessage", 0);
				// A null entry returns here without moving the index, so the same slot is read
				// again on the next call.
				if (notificationBannerConfigList.get(configIndex) != null) {
					PushMessageObj notificationBannerConfig = notificationBannerConfigList.get(configIndex);
					if (notificationBannerConfig != null) {
						try {
							 // An entry missing either its start or its end time cannot be
							 // date-checked, so it is skipped.
							 if(TextUtils.isEmpty(notificationBannerConfig.getStartTime()) ||
							 TextUtils.isEmpty(notificationBannerConfig.getEndTime())){
							 BossApplication.getProcessDataSPOperator().putValue("isPushMessage", configIndex + 1);
							 showPushMessage(pushMessageObjs);
							 return;
							 }
							if (!DateUtils.IsOutOfDate(notificationBannerConfig.getStartTime(), notificationBannerConfig.getEndTime())) {
								// The shown-flag key joins the index, "push" and the start time,
								// so index 2 with start time S reads key "2push"+S. It defaults to
								// true and is set to false once the entry has been handled.
								if(!BossApplication.getProcessDataSPOperator().getValueByKey(configIndex + "push" + notificationBannerConfig.getStartTime(), true)){
									BossApplication.getProcessDataSPOperator().putValue("isPushMessage", configIndex + 1);
									showPushMessage(pushMessageObjs);
									return;
								}

							} else {
								// 已过期，跳到下一条配置
								BossApplication.getProcessDataSPOperator().putValue("isPushMessage", configIndex + 1);
								showPushMessage(pushMessageObjs);
								return;
							}
							// With an empty frametype nothing is shown and neither the index nor
							// the flag changes, so this entry is examined again on the next call.
							if (!TextUtils.isEmpty(notificationBannerConfig.getFrametype())) {
								if (notificationBannerConfig.getFrametype().equals("text")) {
									if (!TextUtils.isEmpty(notificationBannerConfig.getTitle()) && !TextUtils.isEmpty(notificationBannerConfig.getContent()) && !TextUtils.isEmpty(notificationBannerConfig.getClick()) && !TextUtils.isEmpty(notificationBannerConfig.getLink())) {
										// Text dialogs need title, content, button text and link
										// all non-empty; otherwise nothing appears, but the index
										// and flag below are still written.
										new PushMessage(context).showType(notificationBannerConfig.getFrametype()).openType(notificationBannerConfig.getOpentype()).openClick(notificationBannerConfig.getLink()).setTitle(notificationBannerConfig.getTitle()).setContent(notificationBannerConfig.getContent()).setButtontext(notificationBannerConfig.getClick()).create().show();
									}
								} else {
									if (!TextUtils.isEmpty(notificationBannerConfig.getBg()) && !TextUtils.isEmpty(notificationBannerConfig.getLink())) {
										// Image dialogs need both the background URL and the link.
										new PushMessage(context).showType(notificationBannerConfig.getFrametype()).openType(notificationBannerConfig.getOpentype()).openClick(notificationBannerConfig.getLink()).openBg(notificationBannerConfig.getBg()).create().show();
									}
								}
								// 存储轮询位置，并且存储本地存在
								BossApplication.getProcessDataSPOperator().putValue("isPushMessage", configIndex + 1);
								BossApplication.getProcessDataSPOperator().putValue(configIndex + "push" + notificationBannerConfig.getStartTime(), false);
							}
						} catch (Exception e) {
							// An exception thrown before the index is written leaves it unchanged,
							// so the same entry is tried again on the next call.
							e.printStackTrace();
						}
					}

				}
			} else {
				// The index is at or past the end: it wraps to the first entry for the next call,
				// and nothing is shown now.
				BossApplication.getProcessDataSPOperator().putValue("isPushMessage", 0);
			}
		}
	}

	/**
	 * Same rotation as showPushMessage, but with the isPushNotification index and "notification"
	 * flag keys, so dialog and notification progress are tracked separately. Text entries also
	 * need an icon URL, and image entries use the banner URL.
	 */
	public void showNotification(List<PushMessageObj> pushMessageObjs) {
		List<PushMessageObj> notificationBannerConfigList = pushMessageObjs;
		if (notificationBannerConfigList != null && notificationBannerConfigList.size() > 0) {
			if (BossApplication.getProcessDataSPOperator().getValueByKey("isPushNotification", 0) < notificationBannerConfigList.size()) {
				int configIndex = BossApplication.getProcessDataSPOperator().getValueByKey("isPushNotification", 0);
				if (notificationBannerConfigList.get(configIndex) != null) {
					PushMessageObj notificationBanner = notificationBannerConfigList.get(configIndex);
					if (notificationBanner != null) {
						try {
							if(TextUtils.isEmpty(notificationBanner.getStartTime()) || TextUtils.isEmpty(notificationBanner.getEndTime())){
								BossApplication.getProcessDataSPOperator().putValue("isPushNotification", configIndex + 1);
								showNotification(pushMessageObjs);
								return;
							}
							if (!DateUtils.IsOutOfDate(notificationBanner.getStartTime(), notificationBanner.getEndTime())) {
								if(!BossApplication.getProcessDataSPOperator().getValueByKey(configIndex + "notification" + notificationBanner.getStartTime(), true)){
									// 已显示过，跳到下一条配置
									BossApplication.getProcessDataSPOperator().putValue("isPushNotification", configIndex + 1);
									showNotification(pushMessageObjs);
									return;
								}
							} else {
								// 已过期，跳到下一条配置
								BossApplication.getProcessDataSPOperator().putValue("isPushNotification", configIndex + 1);
								showNotification(pushMessageObjs);
								return;
							}
							if (!TextUtils.isEmpty(notificationBanner.getFrametype())) {
								if (notificationBanner.getFrametype().equals("text")) {
									if (!TextUtils.isEmpty(notificationBanner.getTitle()) && !TextUtils.isEmpty(notificationBanner.getContent()) && !TextUtils.isEmpty(notificationBanner.getIconUrl()) && !TextUtils.isEmpty(notificationBanner.getLink())) {
										// getInstance hands back this same singleton with the same
										// context. The icon URL goes in the buttontext position of
										// the five-argument showNotification.
										TP_PushMessageUtil.getInstance(context).showNotification(notificationBanner.getTitle(), notificationBanner.getContent(), notificationBanner.getIconUrl(), notificationBanner.getOpentype(), notificationBanner.getLink());
									}
								} else {
									if (!TextUtils.isEmpty(notificationBanner.getBannerUrl()) && !TextUtils.isEmpty(notificationBanner.getLink())) {
										TP_PushMessageUtil.getInstance(context).showNotification(notificationBanner.getBannerUrl(), notificationBanner.getOpentype(), notificationBanner.getLink());
									}
								}
								// 存储轮询位置，并且存储本地存在
								BossApplication.getProcessDataSPOperator().putValue("isPushNotification", configIndex + 1);
								BossApplication.getProcessDataSPOperator().putValue(configIndex + "notification" + notificationBanner.getStartTime(), false);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}
			} else {
				BossApplication.getProcessDataSPOperator().putValue("isPushNotification", 0);
			}
		}
	}
	// 通过建造者模式中听过静态内部类的方式实现开始显示页面的配置，创建显示页面，从而封装工具
	public static final class PushMessage {

		private Context context;
		/**
		 * The empty-string defaults mean unset values reach the singleton as "" rather than null,
		 * overwriting whatever the previous build left there.
		 */
		private String openType = "";
		private String openClick = "";
		private String openBg = "";
		private String showType = "";
		private String title = "";
		private String content = "";
		private String buttontext = "";

		public PushMessage(Context context) {
			this.context = context;
		}

		public PushMessage openType(String openType) {
			this.openType = openType;
			return this;
		}

		public PushMessage showType(String showType) {
			this.showType = showType;
			return this;
		}

		public PushMessage setTitle(String title) {
			this.title = title;
			return this;
		}

		public PushMessage setContent(String content) {
			this.content = content;
			return this;
		}

		public PushMessage setButtontext(String buttontext) {
			this.buttontext = buttontext;
			return this;
		}

		public PushMessage openClick(String openClick) {
			this.openClick = openClick;
			return this;
		}

		public PushMessage openBg(String openBg) {
			this.openBg = openBg;
			return this;
		}

		/**
		 * Copies every builder value into the shared singleton, replacing the previous build's
		 * values, then runs setContent so the returned instance is ready for show.
		 */
		public TP_PushMessageUtil create() {
			TP_PushMessageUtil pushMessageUtil = TP_PushMessageUtil.getInstance(context);

			pushMessageUtil.setImageBg(openBg);
			pushMessageUtil.setImageClick(openClick);
			pushMessageUtil.setImageType(openType);
			pushMessageUtil.setTextTitle(title);
			pushMessageUtil.setTextContext(content);
			pushMessageUtil.setButtontext(buttontext);

			pushMessageUtil.setShowType(showType);
			pushMessageUtil.setContent();
			return pushMessageUtil;
		}
	}

}
