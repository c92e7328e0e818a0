/*
 * Answers questions about other apps on the device through the Context passed to the constructor.
 * It reports the foreground task's package, and whether a package has a running service, a
 * launcher entry or a process. It also tells whether a home app is in front. Each call queries
 * ActivityManager or PackageManager afresh and keeps no state beyond that Context.
 */
package com.obvelia.tt.task.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TaskUtils {

	private static final String TAG = TaskUtils.class.getSimpleName();

	/**
	 * "" when no task is returned. Since Android 5.0, getRunningTasks only reports the caller's own
	 * tasks.
	 */
	public String getTopAppPkName() { //获取全名
		ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty()) {
			return "";
		}
		ComponentName topActivity = tasks.get(0).topActivity;
		return topActivity.getPackageName();
	}

	public boolean isServiceRunning(String pkname) {
		boolean isrunning = false;
		ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		// Looks at up to 500 running services and returns true on the first whose package equals
		// pkname.
		List<ActivityManager.RunningServiceInfo> serviceList = manager.getRunningServices(500);
		if (serviceList != null) {
			if (serviceList.size() > 0) {
				isrunning = false;
				for (int i = 0; i < serviceList.size(); i++) {
					String serviceName = serviceList.get(i).service.getPackageName();
					if (serviceName.equals(pkname)){
						isrunning = true;
						break;
					}
				}
			}else{
				isrunning = false;
			}
		}
		return isrunning;
	}

	public boolean loadApps(String pkname) {
		boolean isrunning = false;
		List<ResolveInfo> mApps = new ArrayList<ResolveInfo>();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// Returns true when some launcher-category activity belongs to pkname, which says nothing
		// about whether that app is running.
		mApps = mContext.getPackageManager().queryIntentActivities(mainIntent, 0);
		if (mApps == null || mApps.size() > 0) {
			isrunning = false;
			for (int i = 0; i < mApps.size(); i++) {
				ResolveInfo appinfo = mApps.get(i);
				String packageName = appinfo.activityInfo.packageName;
				if (packageName.equals(pkname)){
					isrunning = true;
					break;
				}
			}
		}else{
			isrunning = false;
		}
		return isrunning;
	}

	public boolean isRunning(String packageName) {
		ActivityManager mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		// Process names are compared exactly, so a process named "a.b:remote" does not count for
		// package "a.b"; each name seen is also logged.
		List<ActivityManager.RunningAppProcessInfo> mRunningProcess = mActivityManager.getRunningAppProcesses();
		if (mRunningProcess != null){
			for (ActivityManager.RunningAppProcessInfo amPinfo : mRunningProcess) {
				if(amPinfo!=null) {
					String pkname = amPinfo.processName;
					Log.e("我的dao", "isRunning"+pkname);
					if (pkname != null && pkname.equals(packageName)){
						return true;
					}

				}
			}
		}
		return false;
	}


	public boolean isHome() {
		String pkgName;
		try {
			ActivityManager mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
			if(mActivityManager==null)
				return false;
			List<ActivityManager.RunningTaskInfo> rti = mActivityManager.getRunningTasks(1);
			// An empty task list counts as home, while a null manager or any exception counts as
			// not home.
			if(rti.size()==0)
				return true;
			pkgName = rti.get(0).topActivity.getPackageName();
		}
		catch (Exception e)
		{
			return false;
		}
		// True only when the top package is one of the home apps and is not this app itself.
		return getHomes().contains(pkgName)&&!pkgName.equals(mContext.getPackageName());
	}

	private List<String> getHomes() {
		List<String> names = new ArrayList<String>();
		PackageManager packageManager = mContext.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		// Collects the package of every activity that resolves a MAIN intent in the HOME category,
		// duplicates included.
		List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		for (ResolveInfo ri : resolveInfo) {
			names.add(ri.activityInfo.packageName);
		}
		return names;
	}
	/**
	 * Set only by the constructor; every method dereferences it, so it must be non-null.
	 */
	private Context mContext;

	public TaskUtils(Context c) {
		mContext = c;
	}
}
