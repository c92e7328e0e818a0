/*
 * Keeps a process-wide list of open activities so they can be finished in one step. Activities
 * join through addActivity and leave through removeActivity. exit finishes every listed activity,
 * and exitActivity spares BossMainActivity instances. Both then swap in a new empty list, so the
 * registry starts over after each exit.
 */
package com.evvalio.unlock.boss.client.utils;

import android.app.Activity;
import android.content.Context;

import com.evvalio.unlock.boss.client.ui.activities.BossMainActivity;

import java.util.LinkedList;
import java.util.List;

public class ActivityManageFinish {

	private static  ActivityManageFinish mActivityManageFinish;
	private List<Activity>activityList=new LinkedList<Activity>();
	
	/**
	 * Creates the single instance on first use. The Context passed in is not kept, so later calls
	 * ignore it.
	 */
	public static ActivityManageFinish  getInstance(Context c){
		if(mActivityManageFinish==null)
			mActivityManageFinish = new ActivityManageFinish(c);
		return mActivityManageFinish;
	}
	public ActivityManageFinish(Context c){
	}
	
	public void addActivity(Activity activity){
		activityList.add(activity);
	}
	
	public void removeActivity(Activity activity){
		if(activityList.contains(activity))
			activityList.remove(activity);
	}
	
	public void clearActivityList(){
		if(activityList!=null){
			activityList.clear();
			activityList=null;
			activityList=new LinkedList<Activity>();
		}
	}
	
	public void exit(Activity context){
		// With nothing registered, the calling activity finishes itself so the call still closes
		// something. Otherwise the caller finishes only if it was registered.
		if(activityList==null||activityList.isEmpty()){
			context.finish();
		}
		for(Activity activity:activityList){
			if(activity!=null){
				activity.finish();
				activity.overridePendingTransition(-1, -1);
			}
		}
		if(activityList!=null){
			activityList.clear();
			activityList=null;
			activityList=new LinkedList<Activity>();
		}
		
	}
	
	public void exitActivity(Activity context){
		if(activityList==null||activityList.isEmpty()){
			context.finish();
		}
		for(Activity activity:activityList){
			if(activity!=null&&(!(activity instanceof BossMainActivity))){
				activity.finish();
				activity.overridePendingTransition(-1, -1);
			}
		}
		if(activityList!=null){
			activityList.clear();
			activityList=null;
			activityList=new LinkedList<Activity>();
		}
	}
	
}
