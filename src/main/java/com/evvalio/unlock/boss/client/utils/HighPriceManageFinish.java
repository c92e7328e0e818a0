/*
 * Keeps one shared list of activities so they can be finished together. Activities are added and
 * removed as they come and go; exit finishes every listed one and then replaces the list with an
 * empty one. The Context passed to the constructor and to getInstance is not used.
 */
package com.evvalio.unlock.boss.client.utils;

import android.app.Activity;
import android.content.Context;

import java.util.LinkedList;
import java.util.List;

public class HighPriceManageFinish {

    private List<Activity> activityList = new LinkedList<Activity>();
    private static HighPriceManageFinish instance;

    public HighPriceManageFinish(Context c) {

    }

    public static HighPriceManageFinish getInstance(Context c) {
        if (instance == null)
            instance = new HighPriceManageFinish(c);
        return instance;
    }

    // 将当前Activity推入栈中
    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    // 将当前Activity推出栈
    public void removeActivity(Activity activity) {
        // Only the first matching entry is removed, so an activity added twice stays listed once.
        if (activityList.contains(activity)) {
            activityList.remove(activity);
        }
    }

    // 清空Activity列表
    public void clearActivityList() {
        if (activityList != null) {
            activityList.clear();
            activityList = null;
            activityList = new LinkedList<Activity>();
        }
    }

    // 退出栈中所有Activity
    public void exit(Activity context) {
        // With an empty list the given activity is finished itself; otherwise it is finished only
        // if it is in the list.
        if (activityList == null || activityList.isEmpty()) {
            context.finish();
        }
        for (Activity activity : activityList) {
            if (activity != null) {
                activity.finish();
                activity.overridePendingTransition(-1, -1);
            }
        }
        // The list is replaced by a new empty one, so activities added after exit start a fresh
        // group.
        if (activityList != null) {
            activityList.clear();
            activityList = null;
            activityList = new LinkedList<Activity>();
        }

    }
}
