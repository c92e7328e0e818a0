/*
 * Turns package install and remove broadcasts, Wi-Fi state changes and the custom "com.mx.send"
 * action into task updates. An install is acted on only when its package name equals
 * pendingPackageName. GamesActivity's JsBridge.steupApp sets that field, along with
 * pendingInstall, right after it launches the installer. handlePackageInstalled then posts
 * downloadFinishEvent, clears both fields, updates the current ServiceManager task and reports a
 * task step. Wi-Fi connection state is copied into TaskManager2.enabled, and "com.mx.send" starts
 * ServiceManager. All state is held in static fields, so it is shared by every receiver instance.
 */
package com.mx.zenbeno.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.view.Gravity;

import com.mx.zenbeno.config.EventNames;
import com.mx.zenbeno.config.ErrorMessages;
import com.mx.zenbeno.config.SdkPrefs;
import com.mx.zenbeno.download.DownloadCache;
import com.mx.zenbeno.event.EventBus;
import com.mx.zenbeno.task.util.AppUtil;
import com.mx.zenbeno.util.FileUtils2;
import com.mx.zenbeno.util.HashUtils;
import com.mx.zenbeno.util.Logger2;

import java.io.File;

@SuppressWarnings("deprecation")
public class BroadcastManager extends BroadcastReceiver {
    /**
     * Package most recently handed to the installer. It is null until steupApp sets it and goes
     * back to null once a matching install is handled, so an unrelated install never matches.
     */
    static String pendingPackageName = null;
    /**
     * True only between steupApp and the first matching install broadcast, so downloadFinishEvent
     * is posted once per install.
     */
    static boolean pendingInstall = false;
    public static boolean enabled = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        context.getPackageManager();
        if (intent.getAction().equals("android.intent.action.PACKAGE_INSTALL")
                || intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
            // The broadcast data URI has the form "package:<name>", so its scheme-specific part is
            // the bare package name.
            String packageName = intent.getData().getSchemeSpecificPart();
            //保证是此应用安装的包
            if (!packageName.equals(pendingPackageName))
                return;
            handlePackageInstalled(context, packageName);
        } else if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
            String packageName = intent.getData().getSchemeSpecificPart();
            // Removing the pending package stops its ServiceManager action and resets the current
            // task's progress to 0, if a task exists.
            if (packageName.equals(pendingPackageName)) {
                ServiceManager.handleAction(packageName, ServiceManager.actionStop);
                if (ServiceManager.currentTask != null)
                    ServiceManager.currentTask.setProgress(0);
            }
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            /**wifi网络连接状态信息*/
            try {
                Parcelable parcelableExtra = intent
                        .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (null != parcelableExtra) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    // Any state other than CONNECTED, such as CONNECTING or DISCONNECTED, disables
                    // TaskManager2 and shows a toast.
                    boolean isConnected = networkInfo.getState()==NetworkInfo.State.CONNECTED;
                    if (isConnected) {
                        TaskManager2.enabled = true;
                    } else {
                        TaskManager2.enabled = false;
                        HashUtils.showToast(context, "没有网络连接");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent
                .getAction())) {

        } else if (intent.getAction().equals("com.mx.send")) {
            context.startService(new Intent(context, ServiceManager.class));
        }
    }

    /**
     * Runs only for the pending package. It first posts downloadFinishEvent so GamesActivity
     * refreshes its page, then decides whether the install belongs to the running task.
     */
    private void handlePackageInstalled(Context context, String packageName) {
        if (pendingInstall) {
            EventBus.getInstance().post(EventNames.downloadFinishEvent, pendingPackageName);
            pendingPackageName = null;
            pendingInstall = false;
        }
        //通过这条就可以知道是否是下载安装的app了
        int downChannel =AppUtil.checkPackageChannel(context, packageName);
        // Because && binds tighter than ||, this reads: a task exists AND (it has at least one
        // activity OR it is a download task whose package check returned channel 2).
        if (ServiceManager.currentTask != null && (ServiceManager.currentTask.getActivities() != null && ServiceManager.currentTask.getActivities().size()>0 ||
        ServiceManager.currentTask.getTaskType()==ServiceManager.typeDownload&&downChannel==2)) {
            ServiceManager.handleAction(packageName, ServiceManager.actionStart);
            ServiceManager.taskListener.instull(packageName);
            ServiceManager.currentTask.setProgress(0);
            ServiceManager.currentTask.setStatus(2);
            //删除文件
            FileUtils2.deleteFile(new File(DownloadCache.downloadDir, ServiceManager.currentTask.getApkName()+ ".apk"));
        }else {
            // Channel 1 also shows a centred toast and logs an error. Every unmatched install then
            // reports fail() when a listener is set.
            if(downChannel==1){
                HashUtils.showToast(context, ErrorMessages.notOurPackageMsg, Gravity.CENTER);
                Logger2.error(SdkPrefs.sdkName,ErrorMessages.notOurPackageMsg);
            }
            if (ServiceManager.taskListener!=null){
                ServiceManager.taskListener.fail();
            }
        }
        //上报任务步骤
        TaskManager2.postTaskStep(TaskManager2.stepIds[5]);
    }
}
