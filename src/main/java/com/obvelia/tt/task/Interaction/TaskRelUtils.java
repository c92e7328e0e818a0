package com.obvelia.tt.task.Interaction;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.obvelia.tt.task.obj.TTTask;

import java.util.List;

/**
 * Task data tied to the apps on this device: for every stored TTTask whose app is installed, the
 * app's first install time (ms) is kept under the task id in SP "tt_task_install_date".
 */
public class TaskRelUtils {

	public static final String SP_INSTALL_DATE = "tt_task_install_date";
	private static TaskRelUtils mTaskRelUtils;
	private Context mContext;

	private TaskRelUtils(Context context) {
		mContext = context.getApplicationContext();
	}

	public static TaskRelUtils getInstance(Context context) {
		if (mTaskRelUtils == null) {
			mTaskRelUtils = new TaskRelUtils(context);
		}
		return mTaskRelUtils;
	}

	public void updateClientInstallDateForTask() {
		List<TTTask> tasks = TTTaskLogic.getInstance(mContext).queryAllTTTask();
		if (tasks == null) {
			return;
		}
		SharedPreferences.Editor editor = mContext.getSharedPreferences(SP_INSTALL_DATE, Context.MODE_PRIVATE).edit();
		for (TTTask task : tasks) {
			if (task.getPkg() == null) {
				continue;
			}
			try {
				editor.putLong(task.getId(), mContext.getPackageManager().getPackageInfo(task.getPkg(), 0).firstInstallTime);
			} catch (PackageManager.NameNotFoundException e) {
				editor.remove(task.getId());
			}
		}
		editor.apply();
	}
}
