/*
 * Submits tasks to a server and keeps the locally stored copies in step, through one shared
 * instance built from the first Context it is given. SycnLockTask fetches a task list and saves
 * each entry through TaskLogic, and getLockTask reads one back with its parsed Config attached.
 * Each commit method rejects a null task with a toast. It then goes on only when checkParams
 * passes, builds a request from TaskParamsUtils plus tid, a random check value and a data field,
 * and posts it to /task/commit through NetDataInteraction. Replies are parsed into TaskReturn, and
 * success paths update done counts, commit times, left chances or preference counters before
 * calling the caller's CallBack. Failure paths act on specific error codes and then forward the
 * code to callback.onFailure.
 */
package com.obvelia.tt.task;

import android.content.Context;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.client.Logic.AdWallLogic;
import com.evvalio.unlock.boss.model.net.BossNetOperator;
import com.evvalio.unlock.boss.utils.ParamsUtils;
import com.google.gson.reflect.TypeToken;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.NetUtils;
import com.obvelia.common.utils.StringUtils;
import com.obvelia.common.utils.TimeUtils;
import com.obvelia.common.utils.logPrint.LogType;
import com.obvelia.common.utils.logPrint.LogUtils;
import com.obvelia.tt.task.Interaction.NetDataInteraction;
import com.obvelia.tt.task.Interaction.TTTaskLogic;
import com.obvelia.tt.task.Interaction.TaskLogic;
import com.obvelia.tt.task.Interaction.TaskParamsUtils;
import com.obvelia.tt.task.interfaces.CallBack;
import com.obvelia.tt.task.obj.Broadcast;
import com.obvelia.tt.task.obj.Config;
import com.obvelia.tt.task.obj.TTTask;
import com.obvelia.tt.task.obj.Task;
import com.obvelia.tt.task.obj.TaskReturn;
import com.obvelia.tt.task.ui.TTTaskUILogic;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class TTTaskOperator {
	/**
	 * Created lazily by getInstance and kept for the rest of the process.
	 */
	private static TTTaskOperator instance;
	public static final String TAG = TTTaskOperator.class.getSimpleName();
	public static final boolean DEBUG = true;
	/**
	 * Context from the first getInstance call, used for every TaskLogic, TTTaskLogic, ParamsUtils
	 * and NetUtils lookup.
	 */
	private Context mContext;

	private TTTaskOperator(Context context) {
		this.mContext = context;
	}

	/**
	 * Later calls ignore their context argument and return the instance built by the first call.
	 */
	public static TTTaskOperator getInstance(Context context) {
		if (instance == null) {
			instance = new TTTaskOperator(context);
		}
		return instance;
	}

	/**
	 * 获取 serial_open 阶段的价格
	 * 
	 * @param index
	 *            获取第几期价格
	 */
	public int getSoonPriceOfSerialOpenIndex(TTTask task, int index) {
		// Stays 0 when the task is null, the broadcast map is null, or no entry matches the index.
		int result = 0;
		if (task != null) {
			// The lookup below relies on map keys of the form serial_open_<index>.
			Map<String, Broadcast> bcList = TTTaskScreenLogic.converCurrBroadcast(task.getBroadcast());
			// For example, index 2 builds the key serial_open_2, and that entry's price is
			// returned.
			String key = "serial_open_" + index;
			if (bcList != null && bcList.containsKey(key)) {
				Broadcast bc = bcList.get(key);
				result = bc.getPrice();
			}
		}
		return result;
	}

	/**
	 * 拉取锁屏的任务列表
	 */
	public void SycnLockTask() {
		// Nothing is returned to the caller: a success only updates local storage, and a failure
		// is ignored.
		BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.POST_ENCRYPTION,
				"http://server.example/boss-locker/task/shelf/tpad/list",
				new BossNetOperator.HttpResponseCallback() {

					@Override
					public void onSuccess(String doSuccess) {
						if (GsonUtils.isGoodJson(doSuccess)) {
							// Only the "tasks" field of the reply is used, so a reply that is not
							// valid JSON or lacks that field leaves local storage unchanged.
							String tasks = GsonUtils.getResult(doSuccess, "tasks");
							if (tasks != null) {
								// Any exception, from parsing or from saving, is swallowed, and
								// tasks saved before it stay saved.
								try {
									List<Task> taskList = GsonUtils.loadAs(tasks,
											new TypeToken<List<Task>>() {
											}.getType());
									if (taskList != null) {
										// Each fetched task starts with a done count of 0 and the
										// current date before it is saved.
										for (Task task : taskList) {
											task.setAlreadyDoneTime(0);
											task.setCreateDate(TimeUtils.getDateForCurrent());
											TaskLogic.getInstance(mContext).saveTask(task);
										}
									}
								} catch (Exception e) {
								}
							}
						}
					}

					@Override
					public void onFailure(String error) {

					}

					@Override
					public JSONObject onCreate() {
						// Supplies the request body, which ParamsUtils builds for type "007".
						return ParamsUtils.getInstance(mContext).getTaskFromType("007");
					}
				});
	}

	/**
	 * 获取锁屏任务(需要提交的任务)
	 */
	public Task getLockTask() {
		// Returns null when no lock task is stored.
		Task task = TaskLogic.getInstance(mContext).queryLockTask();
		if (task == null) {
			task = null;
		} else {
			try {
				// If parsing the config string throws, an empty Config is attached instead, so a
				// bad config still leaves a default object on the task.
				Config config = GsonUtils.loadAs(task.getConfig(), Config.class);
				task.setConfigObj(config);
			} catch (Exception e) {
				e.printStackTrace();
				task.setConfigObj(new Config());
			}
		}
		return task;
	}

	/**
	 * 检查参数是否可用
	 * 
	 * @param uid
	 * @param token
	 * @return 用户信息完整且有网络时为 true
	 */
	public boolean checkParams(String uid, String token) {
		// A null or empty uid or token returns false without checking the network; otherwise the
		// result is whether NetUtils reports a network.
		boolean result = false;
		if (uid != null && !uid.equals("") && token != null && !token.equals("")) {
			result = NetUtils.getInstance(mContext).hasNetWork();
		}
		return result;
	}

	/**
	 * 转成json数据
	 * 
	 * @param app
	 * @param MonitorBcType
	 * @param price
	 * @return
	 */
	public String getDataToJson(String app, String MonitorBcType, Integer price) {
		// Builds the payload used as the data field of a quick-task commit. A JSONException is
		// printed, and the partly filled object is still returned as a string.
		JSONObject jo = new JSONObject();
		try {
			jo.put("broadcast", MonitorBcType);
			jo.put("app", app);
			jo.put("price", price);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo.toString();
	}

	/**
	 * 普通任务提交
	 * 
	 * @param uid
	 * @param token
	 * @param task
	 * @param callback
	 */
	public void commitTask(final String uid, final String token, final Task task, final CallBack callback) {
		// A null task shows a toast and sends nothing; when checkParams fails, nothing is sent
		// either and callback is never called.
		if (task == null) {
			NetDataInteraction.showToast("任务对象为空，当前不需要提交！");
			return;
		}
		if (checkParams(uid, token)) {
			// initTaskParams supplies the common fields, tid repeats the task id, check gets a
			// fresh random UUID for each submission, and data stays empty for ordinary tasks.
			JSONObject json = TaskParamsUtils.getInstance(mContext).initTaskParams(uid, token, task.getId());
			try {
				json.put("tid", task.getId());
				json.put("check", UUID.randomUUID().toString());
				json.put("data", "");
			} catch (Exception e) {
				e.printStackTrace();
			}
			NetDataInteraction.request("/task/commit", json, new CallBack() {

				@Override
				public void onSuccess(String doSuccess) {
					// Starts as an empty TaskReturn, so a parse exception leaves this default
					// object rather than null.
					TaskReturn mTaskReturn = new TaskReturn();
					if (GsonUtils.isGoodJson(doSuccess)) {
						try {
							mTaskReturn = GsonUtils.loadAs(doSuccess, TaskReturn.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Only result "000" counts as success; other results, or a body that is
						// not valid JSON, reach neither callback method.
						if (mTaskReturn != null && mTaskReturn.getResult().equals("000")) {
							// A null done count is treated as 0, so the first successful commit
							// stores 1.
							if (task.getAlreadyDoneTime() == null) {
								task.setAlreadyDoneTime(0);
							}
							task.setAlreadyDoneTime(task.getAlreadyDoneTime() + 1);
							task.setLastCommitTime(System.currentTimeMillis());
							// The server's remaining chances replace the local value before
							// saving, and the caller receives the gain as a string.
							task.setLeftChance(String.valueOf(mTaskReturn.getLeftChance()));
							TaskLogic.getInstance(mContext).saveTask(task);
							callback.onSuccess(String.valueOf(mTaskReturn.getGain()));
						}
					}
				}

				@Override
				public void onFailure(String errorCode) {
					if (errorCode != null) {
						// Codes 506 and 602 set the done count to getRepeated() and the left
						// chance to "0". Code 500 calls delTask on TaskLogic and delTTTask on
						// TTTaskLogic. Code 507 and any other code change nothing.
						switch (errorCode) {
						case "506":
						case "602": // 一台设备只能做一次
							task.setAlreadyDoneTime(task.getRepeated());
							task.setLastCommitTime(System.currentTimeMillis());
							task.setLeftChance("0");
							TaskLogic.getInstance(mContext).saveTask(task);
							break;
						case "500":
							/** 清空本地任务 **/
							TaskLogic.getInstance(mContext).delTask();
							TTTaskLogic.getInstance(mContext).delTTTask();
							break;
						case "507":
							break;
						default:
							break;
						}
					}
					/** 提交失败 **/
					callback.onFailure(errorCode);
				}
			});
		}
	}

	/**
	 * 广告任务提交
	 * 
	 * @param uid
	 * @param token
	 * @param task
	 * @param callback
	 */
	public void commitAdTask(final String uid, final String token, final int extraGain, final Task task,
			final CallBack callback) {
		if (task == null) {
			NetDataInteraction.showToast("任务对象为空，当前不需要提交！");
			return;
		}
		if (checkParams(uid, token)) {
			JSONObject json = TaskParamsUtils.getInstance(mContext).initTaskParams(uid, token, task.getId());
			try {
				json.put("tid", task.getId());
				json.put("check", UUID.randomUUID().toString());
				// The extra gain is sent only when positive, wrapped as {"extraGain": n};
				// otherwise data is an empty string.
				if (extraGain > 0) {
					JSONObject jb = new JSONObject();
					jb.put("extraGain", extraGain);
					json.put("data", jb);
				} else {
					json.put("data", "");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			NetDataInteraction.request("/task/commit", json, new CallBack() {

				@Override
				public void onSuccess(String doSuccess) {
					TaskReturn mTaskReturn = new TaskReturn();
					if (GsonUtils.isGoodJson(doSuccess)) {
						try {
							mTaskReturn = GsonUtils.loadAs(doSuccess, TaskReturn.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (mTaskReturn != null && mTaskReturn.getResult().equals("000")) {
							// For type "012" with a positive extra gain, the reply's data
							// overrides gain with extra_gain, index with extraGainLeftChance when
							// present, and left chance with leftChances. A missing key throws a
							// JSONException, which is ignored, so the fields set before it are
							// kept.
							if (task.getType().equals("012") && extraGain > 0) {
								/** 额外金额 **/
								String data = GsonUtils.getResult(doSuccess, "data");
								if (data != null && !data.equals("")) {
									try {
										mTaskReturn.setGain(new JSONObject(data).getInt("extra_gain"));// 钱
										if (new JSONObject(data).has("extraGainLeftChance")) {
											mTaskReturn.setIndex(new JSONObject(data)
													.getInt("extraGainLeftChance"));// 次数
										}
										mTaskReturn.setLeftChance(new JSONObject(data).getInt("leftChances"));

									} catch (JSONException e) {
									}
								}
							}
							if (mTaskReturn != null) {
								// Stores index plus left chance, so 3 and 2 store 5 under
								// adbanernumber; for other task types both values come straight
								// from the parsed reply.
								int number = mTaskReturn.getIndex() + mTaskReturn.getLeftChance();
								BossApplication.getProcessDataSPOperator().putValue("adbanernumber", number);
							}
							callback.onSuccess(String.valueOf(mTaskReturn.getGain()));
						}
					}
				}

				@Override
				public void onFailure(String errorCode) {
					if (errorCode != null) {
						// These codes only show toasts, except 500, which clears tasks through
						// AdWallLogic; the task object itself is not modified.
						switch (errorCode) {
						case "506":
							BossApplication.showToast("今天的任务已经完成，明天再来吧！");
							break;
						case "501":
							BossApplication.showToast("今天的任务已经完成，明天再来吧！");
							break;
						case "602": // 一台设备只能做一次
							BossApplication.showToast("报告老板，同一个任务在一台设备上一天内只允许完成一次哦！");
							break;
						case "500":
							/** 清空本地任务 **/
							AdWallLogic.delLocalTask();
							break;
						case "507":
							break;
						default:
							break;
						}
					}
					/** 提交失败 **/
					callback.onFailure(errorCode);
				}
			});
		}
	}

	/**
	 * 签到 广告任务提交
	 * 
	 * @param uid
	 * @param token
	 * @param task
	 * @param callback
	 */
	public void commitSignTask(final String uid, final String token, final Task task, final CallBack callback) {
		if (task == null) {
			NetDataInteraction.showToast("任务对象为空，当前不需要提交！");
			return;
		}
		if (checkParams(uid, token)) {
			JSONObject json = TaskParamsUtils.getInstance(mContext).initTaskParams(uid, token, task.getId());
			try {
				json.put("tid", task.getId());
				json.put("check", UUID.randomUUID().toString());
				json.put("data", "");
			} catch (Exception e) {
				e.printStackTrace();
			}

			NetDataInteraction.request("/task/commit", json, new CallBack() {

				@Override
				public void onSuccess(String doSuccess) {
					// Success here does not check the result code: any valid JSON reply reports a
					// gain, and if parsing throws, the default TaskReturn's gain is reported.
					TaskReturn mTaskReturn = new TaskReturn();
					if (GsonUtils.isGoodJson(doSuccess)) {
						try {
							mTaskReturn = GsonUtils.loadAs(doSuccess, TaskReturn.class);

						} catch (Exception e) {
							e.printStackTrace();
						}
						if (mTaskReturn != null) {
							callback.onSuccess(String.valueOf(mTaskReturn.getGain()));
						}
					}
				}

				@Override
				public void onFailure(String errorCode) {
					if (errorCode != null) {
						// Handles the same codes as commitAdTask's failure path.
						switch (errorCode) {
						case "506":
							BossApplication.showToast("今天的任务已经完成，明天再来吧！");
							break;
						case "501":
							BossApplication.showToast("今天的任务已经完成，明天再来吧！");
							break;
						case "602": // 一台设备只能做一次
							BossApplication.showToast("报告老板，同一个任务在一台设备上一天内只允许完成一次哦！");
							break;
						case "500":
							/** 清空本地任务 **/
							AdWallLogic.delLocalTask();
							break;
						case "507":
							break;
						default:
							break;
						}
					}
					/** 提交失败 **/
					callback.onFailure(errorCode);
				}
			});
		}
	}

	/**
	 * 提交带额外金币的任务
	 * 
	 * @param uid
	 * @param token
	 * @param extraName
	 * @param extraGain
	 * @param task
	 * @param callback
	 */
	public void commitExtraGainTask(final String uid, final String token, final String extraName,
			final int extraGain, final Task task, final CallBack callback) {
		if (task == null) {
			NetDataInteraction.showToast("任务对象为空，当前不需要提交！");
			return;
		}
		if (checkParams(uid, token)) {
			JSONObject json = TaskParamsUtils.getInstance(mContext).initTaskParams(uid, token, task.getId());
			try {
				json.put("tid", task.getId());
				json.put("check", UUID.randomUUID().toString());
				// The caller chooses the key of the extra field, so extraName "bonus" with 5 sends
				// {"bonus": 5}; zero or a negative value sends an empty data string.
				if (extraGain > 0) {
					JSONObject jb = new JSONObject();
					jb.put(extraName, extraGain);
					json.put("data", jb);
				} else {
					json.put("data", "");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			NetDataInteraction.request("/task/commit", json, new CallBack() {

				@Override
				public void onSuccess(String doSuccess) {
					TaskReturn mTaskReturn = new TaskReturn();
					if (GsonUtils.isGoodJson(doSuccess)) {
						try {
							mTaskReturn = GsonUtils.loadAs(doSuccess, TaskReturn.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (mTaskReturn != null && mTaskReturn.getResult().equals("000")) {
							// Only the gain is overridden here, from extra_gain, and only for type
							// "012" with a positive extra gain.
							if (task.getType().equals("012") && extraGain > 0) {
								/** 额外金额 **/
								String data = GsonUtils.getResult(doSuccess, "data");
								if (data != null && !data.equals("")) {
									try {
										mTaskReturn.setGain(new JSONObject(data).getInt("extra_gain"));
									} catch (JSONException e) {
									}
								}
							}
							callback.onSuccess(String.valueOf(mTaskReturn.getGain()));
						}
					}
				}

				@Override
				public void onFailure(String errorCode) {
					if (errorCode != null) {
						// Adds toasts for 510 and 511 to the codes handled by commitAdTask.
						switch (errorCode) {
						case "506":
							BossApplication.showToast("今天的任务已经完成，明天再来吧！");
							break;
						case "501":
							BossApplication.showToast("今天的任务已经完成，明天再来吧！");
							break;
						case "602": // 一台设备只能做一次
							BossApplication.showToast("报告老板，同一个任务在一台设备上一天内只允许完成一次哦！");
							break;
						case "510":// 暂时无法领取
							NetDataInteraction.showToast("您的红包暂时无法领取");
							break;
						case "511":// 已经领取过
							NetDataInteraction.showToast("您的红包已经领取过了");
							break;
						case "500":
							/** 清空本地任务 **/
							AdWallLogic.delLocalTask();
							break;
						case "507":
							break;
						default:
							break;
						}
					}
					/** 提交失败 **/
					callback.onFailure(errorCode);
				}
			});
		}
	}

	/**
	 * 快速任务提交
	 */
	public void commitTTTask(String uid, String token, TTTask task, Broadcast currentBroadcast, CallBack callback) {
		// Passing 0 as the extra gain means data carries no extraSignGain.
		commitExtraTTTask(uid, token, 0, task, currentBroadcast, callback);
	}

	/**
	 * 快速任务提交，可附带额外金币
	 * 
	 * @param uid
	 * @param token
	 * @param task
	 * @param currentBroadcast
	 * @param callback
	 */
	public void commitExtraTTTask(final String uid, final String token, final int extraGain, final TTTask task,
			final Broadcast currentBroadcast, final CallBack callback) {
		if (task == null) {
			NetDataInteraction.showToast("任务对象为空，当前不需要提交！");
			return;
		}
		if (checkParams(uid, token)) {
			// This entry is written only when the log switch is on.
			if (LogUtils.isLogSwitch()) {
				LogUtils.getInstance(BossApplication.getBossApplication()).printf(
						"log_file_login",
						"TTTask",
						"提交任务",
						LogType.INFO,
						"开始提交任务:" + task.getName() + "     任务数据：" + GsonUtils.toJson(task));
			}

			JSONObject json = TaskParamsUtils.getInstance(mContext).initTaskParams(uid, token, task.getId());
			try {
				// tid comes from the task returned by queryXiaotianTask, not from the quick task,
				// whose id goes into data as app. If no such task is stored, onFailure gets a
				// message string instead of an error code and nothing is sent.
				Task adTask = TaskLogic.getInstance(mContext).queryXiaotianTask();
				if (adTask == null) {
					callback.onFailure("任务提交失败：任务id is :" + adTask);
					if (LogUtils.isLogSwitch()) {
						LogUtils.getInstance(BossApplication.getBossApplication()).printf("log_file_login", "TTTask",
								"提交任务", LogType.INFO, "提交任务失败");
					}
					return;
				}
				json.put("tid", adTask.getId());
				json.put("check", StringUtils.getUUID());
				// Holds the quick task's id and currentBroadcast's type and price; extraSignGain
				// is added for any non-zero value, including negatives.
				JSONObject data = new JSONObject(getDataToJson(task.getId(), currentBroadcast.getType(),
						currentBroadcast.getPrice()));

				if (extraGain != 0) {
					data.put("extraSignGain", extraGain);
				}
				json.put("data", data);
			} catch (Exception e) {
				e.printStackTrace();
			}

			NetDataInteraction.request("/task/commit", json, new CallBack() {

				@Override
				public void onSuccess(String doSuccess) {
					if (LogUtils.isLogSwitch()) {
						LogUtils.getInstance(BossApplication.getBossApplication()).printf("log_file_login", "TTTask",
								"提交任务", LogType.INFO, "提交任务成功：---------->" + doSuccess);
					}
					// Starts as null, so a parse failure ends the handler without calling
					// callback.
					TaskReturn mTaskReturn = null;
					if (GsonUtils.isGoodJson(doSuccess)) {
						try {
							mTaskReturn = GsonUtils.loadAs(doSuccess, TaskReturn.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (mTaskReturn != null) {
							// sign_in_bonus_left_chance from data is saved to the process
							// preferences whenever present, even when the result code is not
							// success.
							String data = GsonUtils.getResult(doSuccess, "data");
							if (data != null && !data.equals("")) {
								try {
									int sign_in_bonus_left_chance = new JSONObject(data)
											.getInt("sign_in_bonus_left_chance");
									BossApplication.getProcessDataSPOperator().putValue(
											"sign_in_bonus_left_chance", sign_in_bonus_left_chance);
								} catch (JSONException e) {
								}
							}

							if (mTaskReturn.getResult() != null && mTaskReturn.getResult().equals("000")) {
								/** 快速任务在提交成功后需要更新这个任务的执行次数 **/
								if (task.getAlreadyDoneTime() != null && task.getAlreadyDoneTime() > 0) {
									task.setLeftChance("0");
									task.setAlreadyDoneTime(task.getAlreadyDoneTime() + 1);
								} else {
									task.setAlreadyDoneTime(1);
								}
								task.setLastCommitTime(System.currentTimeMillis());

								TTTaskLogic.getInstance(mContext).saveTTTask(task);
								// Re-reads the saved quick task only to log it, and this logging
								// does not check the log switch.
								TTTask queryTTTask = TTTaskLogic.getInstance(mContext).queryTTTask(task.getId());
								if (queryTTTask != null) {
									LogUtils.getInstance(BossApplication.getBossApplication()).printf(
											"log_file_login",
											"TTTask",
											"提交任务",
											LogType.INFO,
											"保存后数据:" + queryTTTask.getName() + "     任务数据："
													+ GsonUtils.toJson(queryTTTask));
								} else {
									LogUtils.getInstance(BossApplication.getBossApplication()).printf(
											"log_file_login", "TTTask", "提交任务", LogType.INFO, "保存后数据:空");
								}
								NetDataInteraction.showToast("快速任务提交成功");
								callback.onSuccess(String.valueOf(mTaskReturn.getGain()));
							}
						}
					}
				}

				@Override
				public void onFailure(String errorCode) {
					// Only codes 501 and 505 change state: the done count goes up by one, or
					// becomes 1 if null, the left chance becomes "0", the task is saved and it is
					// removed from the quick-task UI by name. Every failure, including a null
					// code, then reaches callback.onFailure and shows a generic failure toast.
					if (errorCode != null)
						if (errorCode.equals("501") || errorCode.equals("505")) {
							BossApplication.showToast("老板，介个任务已经做过啦~");
							if (task.getAlreadyDoneTime() != null) {
								task.setAlreadyDoneTime(task.getAlreadyDoneTime() + 1);
							} else {
								task.setAlreadyDoneTime(1);
							}
							task.setLastCommitTime(System.currentTimeMillis());
							task.setLeftChance("0");
							TTTaskLogic.getInstance(mContext).saveTTTask(task);
							/** 任务已做过，从界面中删除这个任务 **/
							TTTaskUILogic.getInstance(mContext).deleteTTTaskInfo(task.getName());
						}
					callback.onFailure(errorCode);
					NetDataInteraction.showToast("任务提交失败");
				}

			});
		}
	}

}
