/*
 * Keeps a second singleton list of activities that exitActivity finishes in one pass, skipping
 * BossMainActivity instances. It has no removal method, so each registered activity stays listed
 * until the next exitActivity empties the list.
 */
package com.evvalio.unlock.boss.client.utils;

import android.app.Activity;
import android.content.Context;

import com.evvalio.unlock.boss.client.ui.activities.BossMainActivity;

import java.util.LinkedList;
import java.util.List;

public class ActivitySimpleFinish {
	public static  ActivitySimpleFinish activitySimpleFinish;
	private Context context;
	private List<Activity>activityList=new LinkedList<Activity>();
	
	

	public ActivitySimpleFinish(Context c){
		this.context=c;
	}

	public static ActivitySimpleFinish getInstance(Context c){
		// The Context is stored only by the first call; later calls return that instance
		// unchanged.
		if(activitySimpleFinish==null)
			activitySimpleFinish = new ActivitySimpleFinish(c);
		return activitySimpleFinish;
	}


	public void addActivity(Activity activity){
		activityList.add(activity);
	}


	public void exitActivity(Activity context){
		// An empty list makes the caller finish itself. After the loop the list is replaced with a
		// new empty one.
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
