/*
 * Posts download notifications for a DownloadTask carried in a Message bundle under
 * Utils.DOWNLOADWHAT. Each method lazily fetches the NotificationManager into a shared static
 * field, titles the notification with the ad's "an" value or, when that is empty, its "sk" value,
 * and uses the task's notifyID, so progress, success and failure updates replace one another in
 * one slot. On success the notification carries the installer intent from Utils.getInstallIntent.
 */
package com.jalvelio.adsdk.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.jalvelio.adsdk.model.ADModel;
import com.jalvelio.adsdk.model.DownloadTask;

public class NotificationUtil {
	/**
	 * Cached from the first Context passed in and reused by all three methods.
	 */
	static NotificationManager notificationManager = null;
	
	/**完成*/
	public static void notifyDownLoadSuccess(Context context,Message msg){
        if (notificationManager == null) {   
            notificationManager = (NotificationManager) context  
                    .getSystemService(Context.NOTIFICATION_SERVICE);   
        }    
    	//通知栏显示下载信息
        DownloadTask task=(DownloadTask) msg.getData().getSerializable(Utils.DOWNLOADWHAT);  
        // msg must carry a DownloadTask under DOWNLOADWHAT; without one, task is null and this
        // line throws.
        ADModel adModel = task.getAdModel();
    	String text = TextUtils.isEmpty(adModel.getAn())?adModel.getSk():adModel.getAn();
    	// Same ID as the progress notifications, so this replaces the running bar.
    	int notifyID = task.notifyID;
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context); 
        String title="下载 "+text;
        mBuilder.setContentTitle(title);
        // A full bar of 100 out of 100 marks completion.
        mBuilder.setProgress(100, 100, false).setContentText("已下载成功");  
        mBuilder.setSmallIcon(android.R.drawable.stat_sys_download_done);    
        // Creates an Intent for the Activity
        PendingIntent pendingIntent =PendingIntent.getActivity(context, 0, Utils.getInstallIntent(context,TextUtils.isEmpty(adModel.getAn())?adModel.getSk():adModel.getAn()), 
        		PendingIntent.FLAG_CANCEL_CURRENT);
        // Auto-cancel clears the entry once the user taps it.
        mBuilder.setAutoCancel(true);
        // The installer intent is set only as the full-screen intent; no content intent is set on
        // this builder.
        mBuilder.setFullScreenIntent(pendingIntent, true);
        // Builds the notification and issues it.   
        notificationManager.notify(notifyID, mBuilder.build()); 
	}
	
	/**
	 * 下载失败的直接取消
	 * @param context
	 * @param msg
	 */
	public static void notificationError(Context context,Message msg){
        if (notificationManager == null) {   
            notificationManager = (NotificationManager) context  
                    .getSystemService(Context.NOTIFICATION_SERVICE);   
        }    
    	//通知栏显示下载信息
        DownloadTask task=(DownloadTask) msg.getData().getSerializable(Utils.DOWNLOADWHAT);  
        ADModel adModel = task.getAdModel();
    	String text = TextUtils.isEmpty(adModel.getAn())?adModel.getSk():adModel.getAn();
    	// Nothing is shown while progress is still 0, so a download that fails before any progress
    	// was stored stays silent.
    	if(adModel.getProgress()==0){
    		return;
    	}
        int notifyID = task.notifyID;
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context); 
        String title="下载 "+text;
        mBuilder.setContentTitle(title);
        mBuilder.setProgress(100, 0, false).setContentText("下载失败");  
        mBuilder.setSmallIcon(android.R.drawable.stat_sys_download_done);    
        // Builds the notification and issues it.     
        notificationManager.notify(notifyID, mBuilder.build());
        // Cancelling the same ID right after notify removes both the failure entry and the earlier
        // progress bar.
        notificationManager.cancel(notifyID);
	}
    
	public static void notifyDownLoadProgress(Context context,Message msg) {
        if (notificationManager == null) {   
            notificationManager = (NotificationManager) context  
                    .getSystemService(Context.NOTIFICATION_SERVICE);   
        }
        DownloadTask task=(DownloadTask) msg.getData().getSerializable(Utils.DOWNLOADWHAT); 
        ADModel adModel = task.getAdModel();
    	String text = TextUtils.isEmpty(adModel.getAn())?adModel.getSk():adModel.getAn();
    	int notifyID = task.notifyID;
        // Read from the ADModel, where DownloadTaskRunner stores the percent before sending each
        // message.
        int progress = adModel.getProgress();
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context); 
        String title="下载 "+text;
        mBuilder.setContentTitle(title);
        // For example, progress 40 shows a bar at 40 of 100 and the text 已下载40%.
        mBuilder.setProgress(100,progress,false).setContentText("已下载"+progress+"%");  
        // The animated download icon marks an ongoing download; success and failure use
        // stat_sys_download_done.
        mBuilder.setSmallIcon(android.R.drawable.stat_sys_download);    
        // Builds the notification and issues it.   
        notificationManager.notify(notifyID, mBuilder.build()); 
	}
}
