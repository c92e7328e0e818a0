/*
 * Started-only Android service that asks the TaskScheduling singleton to update the current task
 * when it receives an intent whose action equals ACTION_UPDATE_TASK. Intents with any other
 * action, or with no action, are accepted and ignored.
 */
package com.obvelia.tt.task.monitor;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.evvalio.unlock.boss.controller.xiaotian.task.TaskScheduling;

public class TaskService extends Service {
	private static final String TAG = TaskService.class.getSimpleName();
	/**
	 * Declared next to the update action but never matched in onStartCommand, so an intent
	 * carrying it does nothing here.
	 */
	public static String ACTION_GET_TASK = "action_get_task";
	public static String ACTION_UPDATE_TASK = "action_update_task";
	private boolean isRunning = false;

	public TaskService() {
	}

	/**
	 * Passes the intent straight to startService, so the caller must set the action on it before
	 * calling.
	 */
	public static void startTaskService(Context context, Intent intent) {
		context.startService(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The flag is set only while a start command is being handled and is cleared afterwards,
		// so later start commands are handled again.
		if (isRunning) {
			return super.onStartCommand(intent, flags, startId);
		}

		isRunning = true;
		if (intent != null) {
			String action = intent.getAction();
			if (action != null) {
				if (action.equals(ACTION_UPDATE_TASK)) {
					TaskScheduling.getInstance(this).UpdateCurrXiaotianTask();
				}
			}
		}

		isRunning = false;
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isRunning = false;
	}
}
