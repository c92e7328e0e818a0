package com.jalbedor.down;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jalbedor.sdk.DeeplinkUtils;
import com.jalbedor.sdk.LogUtils;
import com.jalbedor.sdk.PopAdObject;
import com.jalbedor.sdk.SplashADInfo;

public class DataDownLoadReceiver extends BroadcastReceiver {

	private boolean installDownload;

	@Override
	public void onReceive(final Context context, Intent intent) {
		installDownload =true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if(InfoadDown.isSplash.equals("splash")&&InfoadDown.is_Splash1){
						InfoadDown.is_Splash1=false;
						for (int i = 0; i < SplashADInfo.downloadcomplete.split("～").length; i++) {
							LogUtils.sendReportHttpRequest(context, SplashADInfo.downloadcomplete.split("～")[i]);
							System.out.println("++++++下载完成SplashADInfo.downloadcomplete++++++" + SplashADInfo.downloadcomplete.split("～")[i]);
						}
						InfoadDown.apkPackage = DeeplinkUtils.getDeeplinkUtils().apkPackage(context,InfoadDown.file);
						if (DeeplinkUtils.getDeeplinkUtils().CanOpenDeeplink(context, SplashADInfo.dplink)) {
							DeeplinkUtils.getDeeplinkUtils().OpenDeeplink2(context, SplashADInfo.dplink);
							installDownload =false;
						}
					}
					if(InfoadDown.isinfo.equals("info")&&InfoadDown.is_info1){
						InfoadDown.is_info1=false;
						for (int i = 0; i < InfoadDown.downloadcomplete.split("～").length; i++) {
							LogUtils.sendReportHttpRequest(context, InfoadDown.downloadcomplete.split("～")[i]);
							System.out.println("++++++下载完成InfoadDown.downloadcomplete++++++" + InfoadDown.downloadcomplete.split("～")[i]);
						}
						InfoadDown.apkPackage = DeeplinkUtils.getDeeplinkUtils().apkPackage(context,InfoadDown.file);
						if (DeeplinkUtils.getDeeplinkUtils().CanOpenDeeplink(context, InfoadDown.dplink)) {
							DeeplinkUtils.getDeeplinkUtils().OpenDeeplink(context, InfoadDown.dplink);
							installDownload =false;
						}
					}
					if(InfoadDown.ispopad.equals("popad")&&InfoadDown.is_popad1){
						InfoadDown.is_popad1=false;
						for (int i = 0; i < PopAdObject.downloadcomplete1.split("～").length; i++) {
							LogUtils.sendReportHttpRequest(context, PopAdObject.downloadcomplete1.split("～")[i]);
							System.out.println("++++++下载完成PopAdObject.downloadcomplete++++++" + PopAdObject.downloadcomplete1.split("～")[i]);
						}
						installDownload =true;
					}
					if(InfoadDown.isbanner.equals("banner")&&InfoadDown.is_banner1){
						InfoadDown.is_banner1=false;
						for (int i = 0; i < InfoadDown.downloadcomplete1.split("～").length; i++) {
							LogUtils.sendReportHttpRequest(context, InfoadDown.downloadcomplete1.split("～")[i]);
							System.out.println("++++++下载完成AdResponse.downloadcomplete++++++" + InfoadDown.downloadcomplete1.split("～")[i]);
						}
						installDownload =true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).run(); // on this thread: installDownload (false once a deep link opened, no install) is read just below
		if(installDownload) {
			try {
				long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
				String downloadId = String.valueOf(id);
				String strjson = ToolsUtils.unarchiveData(context, downloadId,"data", "");
				if (TextUtils.isEmpty(strjson)) {
				} else {
				}
				System.out.println("++++++下载完成onReceive++++++");
				String path = ToolsUtils.unarchiveData(context, downloadId, "path", null); // the path saved under this download's id; another part's download has none and installs nothing
				String packageName = ToolsUtils.getDownLoadPackageName(context, path);
				ToolsUtils.archiveData(context, packageName, packageName, packageName);
				ToolsUtils.archiveData(context, packageName, "data", strjson);
				ToolsUtils.doApk(context, path);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
