/*
 * Fetches, stores and submits the sign-in task of type "014", and shares a sign-in post through
 * WeChatAPI. getSignTask asks the server for the task list, picks the "014" task, parses its
 * config JSON into a Config object and saves it through TaskLogic. commitTask then submits the
 * sign-in through TaskScheduling, shows the reward as a toast and a notification, adds it to the
 * AvailLogic balance and saves the task as signed. The save methods keep a task's Config object
 * and its JSON string in step before each save. One shared instance from getInstance holds the
 * share listener that showToWechat sets.
 */
package com.evvalio.unlock.boss.client.Logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.ui.activities.BossMainActivity;
import com.evvalio.unlock.boss.controller.notify.NotificationController;
import com.evvalio.unlock.boss.controller.xiaotian.task.TaskScheduling;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.evvalio.unlock.boss.model.net.BossNetOperator;
import com.evvalio.unlock.boss.utils.ParamsUtils;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.google.gson.reflect.TypeToken;
import com.obvelia.common.model.net.NetImageOperator;
import com.obvelia.common.model.net.NetResponseCallback;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.logPrint.LogType;
import com.obvelia.common.utils.logPrint.LogUtils;
import com.obvelia.common.views.dialog.AnyscHttpLoadingShow;
import com.obvelia.common.views.notification.NotiCallback;
import com.obvelia.common.views.notification.NotiType;
import com.obvelia.tt.task.Interaction.TaskLogic;
import com.obvelia.tt.task.obj.Config;
import com.obvelia.tt.task.obj.SignShare;
import com.obvelia.tt.task.obj.Task;
import com.syvaza.WeChatAPI;
import com.syvaza.utils.ShareListenUtils;

import java.util.List;

import org.json.JSONObject;

public class SignTaskLogic {

	/**
	 * Log tag passed to LogUtils when a submission succeeds.
	 */
	private static final String TAG = SignTaskLogic.class.getSimpleName();

	/**
	 * Holds the listener last passed to showToWechat or setShareListenUtils, and
	 * getShareListenUtils returns it.
	 */
	private ShareListenUtils shareListenUtils;

	private SignTaskLogic() {
	}

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static SignTaskLogic signTaskLogic = null;

	/**
	 * A task can be signed only while its parsed Config reports not signed. The Config object must
	 * already be attached, as getNetSignTask and saveSignTask(Task) do.
	 */
	public static boolean canSign(Task signTask) {
		boolean enable = false;
		Config config = signTask.getConfigObj();
		boolean isSigned = config.isSigned();
		if (!isSigned) {
			enable = true;
		}
		return enable;
	}

	public static SignTaskLogic getInstance() {
		if (signTaskLogic == null) {
			signTaskLogic = new SignTaskLogic();
		}
		return signTaskLogic;
	}

	/**
	 * Calls TaskLogic's query for type "014" first, then starts the server request; callBack hears
	 * only from the server request.
	 */
	public void getSignTask(Context context, final CallBack callBack) {
		TaskLogic.getInstance(context).queryTaskByType("014");
		getNetSignTask(context, callBack);
	}

	private void getNetSignTask(final Context context, final CallBack callBack) {
		BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.POST_ENCRYPTION,
				"http://server.example/boss-locker/task/shelf/vendor/list",
				new BossNetOperator.HttpResponseCallback() {

					@Override
					public JSONObject onCreate() {
						// ParamsUtils builds the request body for task type "014".
						return ParamsUtils.getInstance(context).getTaskFromType("014");
					}

					@Override
					public void onSuccess(String jsonData) {
						// Stays null if the list holds no "014" task, and then callBack.onSuccess
						// receives null.
						Task SignTask = null;
						// If the reply is not valid JSON or has no "tasks" field, onFailed is
						// called.
						if (GsonUtils.isGoodJson(jsonData)) {
							String result = GsonUtils.getResult(jsonData, "tasks");
							if (result != null) {
								try {
									List<Task> list = GsonUtils.loadAs(result, new TypeToken<List<Task>>() {
									}.getType());
									if (list != null) {
										// Every item is scanned, so if several have type "014" the
										// last one wins; its config string is parsed and attached
										// as a Config object.
										for (Task task : list) {
											if (task.getType().equals("014")) {
												SignTask = task;
												// gson解析
												Config config = GsonUtils.loadAs(task.getConfig(), Config.class);
												if (config != null) {
													SignTask.setConfigObj(config);
												}
											}
										}
									}
									// Saving happens only when a callback is given; saveSignTask
									// ignores a null task and otherwise also records the date the
									// task was fetched.
									if (callBack != null) {
										SignTaskLogic.getInstance().saveSignTask(SignTask);
										callBack.onSuccess(SignTask);
									}
								} catch (Exception e) {
									// Exceptions from Gson parsing of the list or a config end
									// here and reach the caller as onFailed.
									if (callBack != null) {
										callBack.onFailed("解析出错 >> " + e.getMessage());
									}
								}
							} else if (callBack != null) {
								callBack.onFailed("解析出错 >> " + jsonData);
							}
						} else if (callBack != null) {
							callBack.onFailed("解析出错 >> " + jsonData);
						}
					}

					@Override
					public void onFailure(String message) {
						if (callBack != null) {
							callBack.onFailed(message);
						}
					}
				});
	}

	public void commitTask(String source, final Activity activity, final Task task, int extragain,
			final CallBack callBack) {
		// The loading dialog is dismissed first in every success and failure callback of both
		// branches below.
		AnyscHttpLoadingShow.showLoadingDialog(activity, "正在提交,请稍后...");
		// A non-zero extra gain submits through commitSignShareTask with that gain. Zero submits a
		// plain sign-in through commitSignTask, and only that branch reports the source to
		// YmengLogUtils.
		if (extragain != 0) {
			TaskScheduling.getInstance(activity).commitSignShareTask(extragain, task,
					new com.obvelia.tt.task.interfaces.CallBack() {
						@Override
						public void onSuccess(String jsonData) {
							AnyscHttpLoadingShow.dismissLoadingDialog();
							if (jsonData != null) {
								LogUtils.getInstance(activity).printf("log_file_model_task", TAG, "签到分享任务", LogType.INFO,
										"任务提交成功！服务器返回结果是 ： " + jsonData);
								String notificationTitle = "签到奖励";
								try {
									// The reply is the reward as a number string, divided by 1000
									// for the message; for example "1500" gives 1500 / 1000 = 1.5.
									float gainRemind = Float.parseFloat(jsonData) / 1000f;
									String notificationContent = "报告老板!签到奖励" + gainRemind + "元到手啦~";
									BossApplication.showToast(notificationContent);
									NotificationController notificationController = new NotificationController(activity,
											R.mipmap.icon_launcher);
									notificationController.show(NotiType.TYPE_SHOW_S_FIXED, notificationTitle,
											notificationContent, new NotiCallback() {

												@Override
												public Intent OnClickCallBack() {
													// Tapping the notification opens BossMainActivity
													// with open_type "type_home".
													Intent toIntent = new Intent(activity, BossMainActivity.class);
													toIntent.putExtra("open_type", "type_home");
													return toIntent;
												}
											});
									// The raw reward is added to the stored balance, e.g. 3000 +
									// 1500 = 4500. If the reply has a decimal point,
									// Float.parseFloat succeeds but Integer.parseInt throws here,
									// so onFailed is reached after the toast and notification were
									// already shown.
									int old_aval = AvailLogic.getInstance().getIntNewAvail();
									int all_aval = old_aval + Integer.parseInt(jsonData);
									AvailLogic.getInstance().updateNewAvail(all_aval);
									if (callBack != null) {
										// The task is marked signed and its counters raised before
										// the caller receives it.
										callBack.onSuccess(SignTaskLogic.getInstance().saveSignTask(task, true));
									}
								} catch (Exception e) {
									if (callBack != null) {
										callBack.onFailed("" + e.getMessage());
									}
								}
							}
						}

						@Override
						public void onFailure(String jsonData) {
							AnyscHttpLoadingShow.dismissLoadingDialog();
							if (callBack != null) {
								callBack.onFailed(jsonData);
							}
						}

					});
		} else {
			TaskScheduling.getInstance(activity).commitSignTask(task, new com.obvelia.tt.task.interfaces.CallBack() {
				@Override
				public void onSuccess(String jsonData) {
					AnyscHttpLoadingShow.dismissLoadingDialog();
					if (jsonData != null) {
						LogUtils.getInstance(activity).printf("log_file_model_task", TAG, "签到任务 ", LogType.INFO,
								"任务提交成功！服务器返回结果是 ： " + jsonData);
						String notificationTitle = "签到奖励";
						try {
							// Same reward parsing, display and balance update as in the share
							// branch above.
							float gainRemind = Float.parseFloat(jsonData) / 1000f;
							String notificationContent = "报告老板!签到奖励" + gainRemind + "元到手啦~";
							BossApplication.showToast(notificationContent);
							NotificationController notificationController = new NotificationController(activity,
									R.mipmap.icon_launcher);
							notificationController.show(NotiType.TYPE_SHOW_S_FIXED, notificationTitle,
									notificationContent, new NotiCallback() {

										@Override
										public Intent OnClickCallBack() {
											Intent toIntent = new Intent(activity, BossMainActivity.class);
											toIntent.putExtra("open_type", "type_home");
											return toIntent;
										}
									});
							int old_aval = AvailLogic.getInstance().getIntNewAvail();
							int all_aval = old_aval + Integer.parseInt(jsonData);
							AvailLogic.getInstance().updateNewAvail(all_aval);
							// Reports the source string, for the plain sign-in only.
							YmengLogUtils.share_sign_result(activity, source);
							if (callBack != null) {
								callBack.onSuccess(SignTaskLogic.getInstance().saveSignTask(task, true));
							}
						} catch (Exception e) {
							if (callBack != null) {
								callBack.onFailed("" + e.getMessage());
							}
						}
					}
				}

				@Override
				public void onFailure(String jsonData) {
					AnyscHttpLoadingShow.dismissLoadingDialog();
					if (callBack != null) {
						callBack.onFailed(jsonData);
					}
				}

			});
		}
	}

	public void commitBonusTask(final Activity activity, final Task task, int extraGain,
			final com.obvelia.tt.task.interfaces.CallBack callBack) {
		// Forwards straight to TaskScheduling with no dialog, reward display or local save;
		// callBack receives the raw reply.
		TaskScheduling.getInstance(activity).commitExtraGainTask(extraGain, task, callBack);
	}

	public void showToWechat(final Context context, final SignShare signShare, final ShareListenUtils shareListenUtils) {
		// The listener is stored before the install check, so it is kept even when nothing is
		// shared.
		this.shareListenUtils = shareListenUtils;
		// Sharing needs the com.tencent.mm package installed; without it only a toast is shown.
		if (!BossApplication.getPhoneUtils().isExistsAppByPkgName("com.tencent.mm")) {
			BossApplication.showToast(context.getString(R.string.taskdraw_hasnoweixin));
		} else {
			BossApplication.showToast(context.getString(R.string.taskdraw_sharetoweixin));
			// The share icon is downloaded first. The post goes out only once a non-null bitmap
			// arrives, and a download failure does nothing.
			NetImageOperator.getInstance(context).request(signShare.getIcon(), new NetResponseCallback<Bitmap>() {

				@Override
				public void onSuccess(Bitmap result) {
					if (result != null) {
						// Title and URL are joined with no separator to form the shared text.
						new WeChatAPI(context, "YOUR_WECHAT_APP_ID").shareToFriendsLine(
								signShare.getTitle() + signShare.getUrl(), result, shareListenUtils);
					}
				}

				@Override
				public void onFailure(String message) {

				}
			});
		}
	}

	/**
	 * Marking signed raises both counters, e.g. continuous 2 and total 10 become 3 and 11. Passing
	 * false only clears the flag and leaves the counters alone.
	 */
	public Task saveSignTask(Task task, boolean isSigned) {
		if (task != null) {
			try {
				// Reuses the parsed Config when present and otherwise parses the JSON string.
				Config config = task.getConfigObj();
				if (config == null) {
					config = GsonUtils.loadAs(task.getConfig(), Config.class);
				}
				config.setSigned(isSigned);
				if (isSigned) {
					config.setContinuousTimes(config.getContinuousTimes() + 1);
					config.setTotalTimes(config.getTotalTimes() + 1);
				}
				task.setConfigObj(config);
				// The JSON string is rewritten from the updated Config so both forms match when
				// TaskLogic saves the task. Any exception, including a null Config from parsing,
				// is caught and the task is still returned.
				task.setConfig(GsonUtils.toJson(config));
				TaskLogic.getInstance(BossApplication.getBossApplication()).saveTask(task);
			} catch (Exception e) {
			}
		}
		return task;
	}
	
	/**
	 * Sets the config's red-packet value to 1 and saves the task the same way, keeping the JSON
	 * string in step; a null task is returned unchanged.
	 */
	public Task saveSignBonusTask(Task task) {
        if (task != null) {
            try {
                Config config = task.getConfigObj();
                if (config == null) {
                    config = GsonUtils.loadAs(task.getConfig(), Config.class);
                }
                config.setRedPacketAccepted(1);
                task.setConfigObj(config);
                task.setConfig(GsonUtils.toJson(config));
                TaskLogic.getInstance(BossApplication.getBossApplication()).saveTask(task);
            } catch (Exception e) {
            }
        }
        return task;
    }

	/**
	 * 保存签到任务，保存任务获取的时间
	 * 
	 * @param task
	 */
	public void saveSignTask(Task task) {
		// Unlike the other save methods, this leaves the config values unchanged and only parses
		// the config if it is missing. After the save, DailySignRemindLogic records the fetch
		// date.
		if (task != null) {
			try {
				Config config = task.getConfigObj();
				if (config == null) {
					config = GsonUtils.loadAs(task.getConfig(), Config.class);
					task.setConfigObj(config);
				}
				TaskLogic.getInstance(BossApplication.getBossApplication()).saveTask(task);
				DailySignRemindLogic.getInstance().saveGetTaskDate();
			} catch (Exception e) {
			}
		}
	}

	public ShareListenUtils getShareListenUtils() {
		return shareListenUtils;
	}

	public void setShareListenUtils(ShareListenUtils shareListenUtils) {
		this.shareListenUtils = shareListenUtils;
	}

	/**
	 * 签到结果回调
	 */
	public interface CallBack {
		/**
		 * Receives null when the server list holds no "014" task.
		 */
		void onSuccess(Task task);

		/**
		 * Receives the network failure message, or a parse error message that holds the raw reply
		 * or the exception text.
		 */
		void onFailed(String message);
	}

}
