/*
 * Fetches the daily task shelf from /task/shelf/daily/list and either hands the ad-wall tasks to a
 * caller or caches them in the process data store by task name. Both fetch methods build their
 * request body with ParamsUtils.getAdWallList and parse the reply's tasks array into Task objects
 * with Gson. The caching fetch writes each matching task as JSON under one of the KEY_OF_ADWALL_*
 * keys. The getAdWall*Task readers parse those entries back, and delLocalTask blanks all five
 * keys, so the readers return null until the next fetch.
 */
package com.evvalio.unlock.boss.client.Logic;

import android.content.Context;
import android.text.TextUtils;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.constants.Config;
import com.evvalio.unlock.boss.model.net.BossNetOperator;
import com.evvalio.unlock.boss.obj.VersionConfigClass;
import com.evvalio.unlock.boss.utils.ParamsUtils;
import com.google.gson.reflect.TypeToken;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.logPrint.LogType;
import com.obvelia.common.utils.logPrint.LogUtils;
import com.obvelia.tt.task.obj.Task;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AdWallLogic {

	private final static String TAG = AdWallLogic.class.getSimpleName();

	/**
	 * Keys in the process data store. Each holds one Task serialized as JSON, or an empty string
	 * after delLocalTask.
	 */
	public static final String KEY_OF_ADWALL_KANZHUAN = "KEY_OF_ADWALL_KANZHUAN";
	public static final String KEY_OF_ADWALL_KANKAN = "KEY_OF_ADWALL_KANKAN";
	public static final String KEY_OF_ADWALL_DIANZHUAN = "KEY_OF_ADWALL_DIANZHUAN";
	public static final String KEY_OF_ADWALL_QIANGHONGBAO = "KEY_OF_ADWALL_QIANGHONGBAO";
	public static final String KEY_OF_ADWALL_BIKAN = "KEY_OF_ADWALL_BIKAN";

	// 3s类型包括:
	public static final String KANKAN = "3看看";
	public static final String KANZHUAN = "3看赚";
	public static final String DIANZHUAN = "3点赚";
	public static final String BIKAN = "3必点";
	public static final String QIANGHONGBAO = "3抢红包";

	/**
	 * Requests the task shelf and gives the callback two lists: every parsed task, and the subset
	 * whose name equals one of the five name constants or the extra literal in the filter below.
	 * The callback gets getTasks only when that subset is non-empty. Bad JSON, a missing tasks
	 * field, a parse failure or a reply with no matches produce no callback at all, while a
	 * network failure produces a toast and then Error. Nothing is cached here.
	 */
	public static void getNetAdWallTasks(final Context context, final ADbannerCallback aDbannerCallback) {
		BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.POST_ENCRYPTION, "/task/shelf/daily/list", new BossNetOperator.HttpResponseCallback() {

			public VersionConfigClass versionConfig;
			@Override
			public JSONObject onCreate() {
				return ParamsUtils.getInstance(context).getAdWallList();
			}

			@Override
			public void onSuccess(String result) {
				LogUtils.getInstance(context).printf("gaojing", "gaojing", "gaojing", LogType.ERROR, result);
				if (!GsonUtils.isGoodJson(result)) {
					return;
				}
				// Replaces the whole reply with just its tasks field. Null means the field was
				// absent, and processing ends silently.
				result = GsonUtils.getResult(result, "tasks");
				if (result != null) {
					try {
						List<Task> tasks = GsonUtils.loadAs(result, new TypeToken<List<Task>>() {}.getType());

						List<Task> tasksList = new ArrayList<Task>();
						for (Task task : tasks) {

							// Matching is exact and case-sensitive. A null name is checked first,
							// so it is skipped rather than causing an exception.
							if (task.getName() != null && (task.getName().equals("3看看") || task.getName().equals("3看赚") || task.getName().equals("3点赚") || task.getName().equals("3必点") || task.getName().equals("3抢红包") || task.getName().equals("看视频"))) {

								tasksList.add(task);
							}
						}
						// The first argument is the unfiltered list and the second is the filtered
						// one.
						if (tasksList != null && tasksList.size() > 0 && aDbannerCallback != null) {
							aDbannerCallback.getTasks(tasks, tasksList);
						}

						
					} catch (Exception e) {
						if (Config.__DEBUG_1_2_5__) {
						}
					}
				}
			}

			@Override
			public void onFailure(String errorMsg) {
				if (!TextUtils.isEmpty(errorMsg)) {
					BossApplication.showToast("报告老板!网络开了小差!");
				} else {
					BossApplication.showToast("报告老板!网络开了小差!");
				}
				// Error follows the toast whatever the error message was.
				if(aDbannerCallback != null){
					aDbannerCallback.Error();
				}
			}
		});
	}
	public static interface ADbannerCallback {

		void getTasks(List<Task> allTasks, List<Task> filteredTasks);
		void Error();//错误,提示老板
	}

	/**
	 * 获取广告墙任务列表,按任务名称缓存到本地
	 */
	public static void getNetAdWallTask(final Context context) {
		// Unlike getNetAdWallTasks, this reports nothing to the caller. Success only updates the
		// store, and a failure only shows a toast when the debug flag is set.
		BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.POST_ENCRYPTION, "/task/shelf/daily/list", new BossNetOperator.HttpResponseCallback() {

			@Override
			public JSONObject onCreate() {
				return ParamsUtils.getInstance(context).getAdWallList();
			}

			@Override
			public void onSuccess(String result) {
				if (Config.__DEBUG_1_2_5__) {
				}
				if (GsonUtils.isGoodJson(result)) {
					result = GsonUtils.getResult(result, "tasks");
					try {
						if (result != null) {
							List<Task> tasks = GsonUtils.loadAs(result, new TypeToken<List<Task>>() {
							}.getType());
							
							// Each task whose name equals one of the five constants overwrites the
							// entry under its key, so if the reply holds two tasks with the same
							// name, the later one wins. Other names are ignored, and keys for
							// names absent from this reply keep their earlier value.
							for (Task task : tasks) {
								if (Config.__DEBUG_1_2_5__) {
								}
								// A switch on a null String throws NullPointerException, which the
								// catch below would absorb, ending the loop early. Skipping null
								// names keeps the remaining tasks processed.
								if(task.getName() == null) {
									continue;
								}
								switch (task.getName()) {
									case KANKAN:
										BossApplication.getProcessDataDBOperator().putValue(KEY_OF_ADWALL_KANKAN, GsonUtils.toJson(task));
										break;
									case KANZHUAN:
										BossApplication.getProcessDataDBOperator().putValue(KEY_OF_ADWALL_KANZHUAN, GsonUtils.toJson(task));
										break;
									case DIANZHUAN:
										BossApplication.getProcessDataDBOperator().putValue(KEY_OF_ADWALL_DIANZHUAN, GsonUtils.toJson(task));
										break;
									case BIKAN:
										BossApplication.getProcessDataDBOperator().putValue(KEY_OF_ADWALL_BIKAN, GsonUtils.toJson(task));
										break;
									case QIANGHONGBAO:
										BossApplication.getProcessDataDBOperator().putValue(KEY_OF_ADWALL_QIANGHONGBAO, GsonUtils.toJson(task));
										break;
								}
							}
						}
					} catch (Exception e) {
					}
				}
			}

			@Override
			public void onFailure(String errorMsg) {
				if (Config.__DEBUG_1_2_5__) {
					BossApplication.showToast("报告老板!网络开了小差!");
				}
			}
		});
	}

	/**
	 * 获取缓存的 广告墙任务
	 *
	 * @return
	 */
	public static Task getAdWallLookTask() {
		// Reads the KANZHUAN entry. Returns null when the key is missing, blank after
		// delLocalTask, or not parsable as a Task.
		String lookTask_str = BossApplication.getProcessDataDBOperator().getValueByKey(KEY_OF_ADWALL_KANZHUAN, null);
		Task task = null;
		if (!TextUtils.isEmpty(lookTask_str)) {
			try {
				task = GsonUtils.loadAs(lookTask_str, Task.class);
			} catch (Exception e) {
			}
		}
		return task;
	}

	/**
	 * 获取缓存的 广告墙任务
	 *
	 * @return
	 */
	public static Task getAdWallKANKANTask() {
		// Reads the KANKAN entry, with the same null cases as the other readers.
		String KANKANTask_str = BossApplication.getProcessDataDBOperator().getValueByKey(KEY_OF_ADWALL_KANKAN, null);
		Task task = null;
		if (!TextUtils.isEmpty(KANKANTask_str)) {
			try {
				task = GsonUtils.loadAs(KANKANTask_str, Task.class);
			} catch (Exception e) {
			}
		}
		return task;
	}

	/**
	 * 获取缓存的 广告墙任务
	 *
	 * @return
	 */
	public static Task getAdWallBIKANTask() {
		// Reads the BIKAN entry, with the same null cases as the other readers.
		String BIKANTask_str = BossApplication.getProcessDataDBOperator().getValueByKey(KEY_OF_ADWALL_BIKAN, null);
		Task task = null;
		if (!TextUtils.isEmpty(BIKANTask_str)) {
			try {
				task = GsonUtils.loadAs(BIKANTask_str, Task.class);
			} catch (Exception e) {
			}
		}
		return task;
	}

	/**
	 * 获取缓存的 广告墙任务
	 *
	 * @return
	 */
	public static Task getAdWallClickTask() {
		// Reads the DIANZHUAN entry, with the same null cases as the other readers.
		String clickTask_str = BossApplication.getProcessDataDBOperator().getValueByKey(KEY_OF_ADWALL_DIANZHUAN, null);
		Task task = null;
		if (!TextUtils.isEmpty(clickTask_str)) {
			try {
				task = GsonUtils.loadAs(clickTask_str, Task.class);
			} catch (Exception e) {
			}
		}
		return task;
	}

	/**
	 * 清除本地保存的广告墙任务!
	 */
	public static void delLocalTask() {
		// Writes empty strings rather than removing keys. The readers treat an empty value like a
		// missing one through TextUtils.isEmpty.
		BossApplication.getProcessDataDBOperator().putValue(KEY_OF_ADWALL_KANZHUAN, "");
		BossApplication.getProcessDataDBOperator().putValue(KEY_OF_ADWALL_KANKAN, "");
		BossApplication.getProcessDataDBOperator().putValue(KEY_OF_ADWALL_DIANZHUAN, "");
		BossApplication.getProcessDataDBOperator().putValue(KEY_OF_ADWALL_BIKAN, "");
		BossApplication.getProcessDataDBOperator().putValue(KEY_OF_ADWALL_QIANGHONGBAO, "");
	}
}
