/*
 * Picks one item to recommend next to sign-in, trying three sources in order: a daily task, an ad
 * dialog config, then a home ad config. The first source that yields an item ends the chain. The
 * CallBack gets exactly one onComplete with the item and its TYPE_* tag, or null with TYPE_NULL
 * when all three are empty. Whether a task is tried at all depends on the task's configured times
 * and on a stored timestamp that saveCommitExtraTaskTime writes.
 */
package com.evvalio.unlock.boss.client.Logic;

import android.content.Context;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.client.obj.AdDialogConfig;
import com.evvalio.unlock.boss.client.obj.HomeAdConfig;
import com.obvelia.common.utils.CtrDateUtils;
import com.obvelia.tt.task.obj.TTTask;
import com.obvelia.tt.task.obj.Task;
import com.obvelia.tt.task.ui.TTTaskUILogic;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class SignRecommendLogic {
	public static final String TYPE_NULL = "NULL";
	public static final String TYPE_TTTASK = "TTTask";
	public static final String TYPE_ADDIALOG = "ADDIALOG";
	public static final String TYPE_HOMEAD = "HOMEAD";

	private static SignRecommendLogic signRecommendLogic;

	private SignRecommendLogic() {
	}

	public static SignRecommendLogic getInstance() {
		if (signRecommendLogic == null) {
			signRecommendLogic = new SignRecommendLogic();
		}
		return signRecommendLogic;
	}

	public interface CallBack {
		/**
		 * @param type
		 *            返回数据类型 任务>弹窗>广告
		 */
		public void onComplete(Object taskOrNull, String type);
	}

	public static final String KEY_COMMIT_EXTRA_TASK_TIME = "KEY_COMMIT_EXTRA_TASK_TIME";

	/**
	 * Returns false when totalTimes exceeds recommendedTimes. Otherwise it returns true if no
	 * commit time was ever stored, or if the day gap from the stored time to now is positive.
	 */
	private boolean canRecommendCPA(Task task) {
		int totalTimes = task.getConfigObj().getTotalTimes();
		if (totalTimes > task.getConfigObj().getRecommendedTimes()) {
			return false;
		} else {
			long commitTime = BossApplication.getProcessDataSPOperator().getValueByKey(KEY_COMMIT_EXTRA_TASK_TIME,
					(long) 0);
			if (commitTime == 0) {
				return true;
			} else {
				int commitDay = CtrDateUtils.getGapCount(new Date(commitTime), new Date(System.currentTimeMillis()));
				if (commitDay > 0) {
					return true;
				} else {
					return false;
				}
			}
		}
	}

	/**
	 * Call after an extra task is committed; this pushes the next task recommendation back until
	 * the day gap becomes positive.
	 */
	public static void saveCommitExtraTaskTime() {
		BossApplication.getProcessDataSPOperator().putValue(KEY_COMMIT_EXTRA_TASK_TIME, System.currentTimeMillis());
	}

	// 任务>弹窗>广告
	public void getRecommendData(final Task task, final Context context, final CallBack callBack) {
		// If the task fetch fails or returns no "daily" list, the chain continues with the ad
		// dialog config, so the callback is still called exactly once.
		if (canRecommendCPA(task)) {
			TTTaskUILogic.getInstance(context).getTTTaskAllTypeList(new TTTaskUILogic.TaskCallBack() {
				@Override
				public void onSuccess(Map<String, List<TTTask>> taskMaps, boolean showErrorView) {
					if (taskMaps != null && taskMaps.get("daily") != null && (!taskMaps.get("daily").isEmpty())) {
						if (callBack != null) {
							// Only the first daily task is offered.
							callBack.onComplete(taskMaps.get("daily").get(0), TYPE_TTTASK);
						}
					} else {
						getAdDialogConfig(context, callBack);
					}
				}

				@Override
				public void onFail(String msg) {
					getAdDialogConfig(context, callBack);
				}
			});
		} else {
			getAdDialogConfig(context, callBack);
		}
	}

	private void getAdDialogConfig(Context context, CallBack callBack) {
		// Read from AdDialogConfigLogic synchronously, unlike the task step, so this and the
		// home-ad step finish on the calling thread.
		List<AdDialogConfig> adDialogConfigs = AdDialogConfigLogic.getInstance().getAdPicList(context);
		if (adDialogConfigs != null && !adDialogConfigs.isEmpty()) {
			if (callBack != null) {
				callBack.onComplete(adDialogConfigs.get(0), TYPE_ADDIALOG);
			}
		} else {
			getHomeAdConfig(context, callBack);
		}
	}

	private void getHomeAdConfig(Context context, CallBack callBack) {
		List<HomeAdConfig> homeAdConfigs = HomeAdConfigLogic.getInstance().getHomeAdConfigList(context);
		if (homeAdConfigs != null && !homeAdConfigs.isEmpty()) {
			if (callBack != null) {
				callBack.onComplete(homeAdConfigs.get(0), TYPE_HOMEAD);
			}
		} else {
			if (callBack != null) {
				// Reached when no source has data; callers must handle a null item.
				callBack.onComplete(null, TYPE_NULL);
			}
		}
	}
}
