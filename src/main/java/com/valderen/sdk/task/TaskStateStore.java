package com.valderen.sdk.task;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 每个任务应用还要在前台的秒数; 没记过时为任务要求的时长, 0 为已够时长
 */
public class TaskStateStore {
    /** 任务应用要在前台的秒数 */
    public static int TASK_SECONDS = 180;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("valderen_task_state", Context.MODE_PRIVATE);
    }

    public static int getTaskState(Context context, String appName, int taskType) {
        return prefs(context).getInt(appName, TASK_SECONDS);
    }

    public static void saveTaskState(Context context, String appName, int remaining) {
        prefs(context).edit().putInt(appName, remaining).apply();
    }
}
