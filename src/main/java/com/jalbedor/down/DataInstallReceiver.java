package com.jalbedor.down;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalbedor.sdk.DeeplinkUtils;
import com.jalbedor.sdk.LogUtils;
import com.jalbedor.sdk.PopAdObject;
import com.jalbedor.sdk.SplashADInfo;

public class DataInstallReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(final Context context, Intent intent) {
		System.out.println("安装-------------->");
		if(intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)){
			try {
				System.out.println("准备安装--->" + intent.getData().getSchemeSpecificPart());
				final String installedPackage = intent.getData().getSchemeSpecificPart();
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							if(installedPackage == null || !installedPackage.equals(DeeplinkUtils.getDeeplinkUtils().apkPackage(context,InfoadDown.file))){
								return;
							}
							if(InfoadDown.isSplash.equals("splash")&&InfoadDown.is_Splash3){
								InfoadDown.is_Splash3=false;
								for (int i = 0; i < SplashADInfo.installcomplete.split("～").length; i++) {
									LogUtils.sendReportHttpRequest(context,SplashADInfo.installcomplete.split("～")[i]);
									System.out.println("++++++安装完成InfoadDown.installcomplete++++++" + SplashADInfo.installcomplete.split("～")[i]);
								}
								DeeplinkUtils.getDeeplinkUtils().doStartApplicationWithPackageName(context,InfoadDown.apkPackage);
							}
							if(InfoadDown.isinfo.equals("info")&&InfoadDown.is_info3){
								InfoadDown.is_info3=false;
								for (int i = 0; i < InfoadDown.installcomplete.split("～").length; i++) {
									LogUtils.sendReportHttpRequest(context,InfoadDown.installcomplete.split("～")[i]);
									System.out.println("++++++安装完成InfoadDown.installcomplete++++++" + InfoadDown.installcomplete.split("～")[i]);
								}
								DeeplinkUtils.getDeeplinkUtils().doStartApplicationWithPackageName(context,InfoadDown.apkPackage);
							}
							if(InfoadDown.ispopad.equals("popad")&&InfoadDown.is_popad3){
								InfoadDown.is_popad3=false;
								for (int i = 0; i < PopAdObject.installcomplete1.split("～").length; i++) {
									LogUtils.sendReportHttpRequest(context,PopAdObject.installcomplete1.split("～")[i]);
									System.out.println("++++++安装完成PopAdObject.installcomplete++++++" + PopAdObject.installcomplete1.split("～")[i]);
								}
							}
							if(InfoadDown.isbanner.equals("banner")&&InfoadDown.is_banner3){
								InfoadDown.is_banner3=false;
								for (int i = 0; i < InfoadDown.installcomplete1.split("～").length; i++) {
									LogUtils.sendReportHttpRequest(context,InfoadDown.installcomplete1.split("～")[i]);
									System.out.println("++++++安装完成AdResponse.installcomplete++++++" + InfoadDown.installcomplete1.split("～")[i]);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
