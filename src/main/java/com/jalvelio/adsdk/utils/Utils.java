/*
 * Helpers for the app-download ad flow: choosing the label an ad button shows, opening an
 * installed app and building the intent that installs a downloaded APK. getInstalledApp checks
 * installed packages first and then SAVEPATH for a saved APK. getInstallIntent builds its path
 * from StorageUtils.getCacheDirectory plus the app name, the same file name DownloadTaskRunner
 * writes, and picks a FileProvider or file URI by Android version.
 */
package com.jalvelio.adsdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.jalvelio.adsdk.model.ADModel;

import java.io.File;
import java.util.List;

/**
 * 工具类
 */
public class Utils {
	/** 打开应用 */
	public static final String OPENAPP = "打 开 应 用";
	/** 安装应用 */
	public static final String INSTALLAPP = "安 装 应 用";
	/** 获取完成任务 */
	public static final String DOWNLOADAPP = "完成任务获取";
	/** 下载失败 */
	public static final String DOWN_ERROR = "下 载 失 败(重试)";
	/** 消息中下载任务的键 */
	public static final String DOWNLOADWHAT = "what";
	/** 失败 */
	public static final int ONFAIL = 1;
	/** 成功 */
	public static final int ONSUCCESS = 0;
	/** 应用的下载地址 */
	public static final String SAVEPATH = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/appDownLoad";

	/** 获取apk信息状态 */
	public static void getAppOpen(final Context context, final ADModel model) {
		// Each call starts a new thread; none is pooled or reused.
		new Thread(new AppOpenRunnable(context, model)).start();
	}

	/** 获取apk信息状态 */
	public static String getInstalledApp(final Context context, final ADModel model) {
		return null;
	}

	/**
	 * Returns OPENAPP when packageName is installed, else INSTALLAPP when SAVEPATH/<fileName>.apk
	 * exists, else DOWNLOADAPP followed by an and sk, e.g. an "Foo" and sk "x" give DOWNLOADAPP +
	 * "Foox".
	 */
	public static String getInstalledApp(final Context context,
			final String packageName, final String fileName,String an,String sk) {
		// Flag 0 requests basic package info only; the loop below compares package names exactly,
		// case-sensitive.
		List<PackageInfo> packages = context.getPackageManager()
				.getInstalledPackages(0);
		int size = packages.size();
		String resultString = DOWNLOADAPP + an + sk;
		for (int i = 0; i < size; i++) {
			String s = packages.get(i).packageName;
			if (s.equals(packageName)) {
				resultString = OPENAPP;
				return resultString;
			}
		}

		String apkName = SAVEPATH + "/" + fileName + ".apk";
		File dir = new File(SAVEPATH);
		Log.e("test", dir.exists() + "");
		// 如果要打开的应用不在该列表， 查看本地目录是否存在安装包，存在就安装，不存在下载.
		if (dir.exists() && new File(apkName).exists()) {
			resultString = INSTALLAPP;
		}else{
			resultString = DOWNLOADAPP + an + sk;
		}
		return resultString;
	}

	/** 打开应用 */
	public static void openApp(final Context context, String packageName) {
		PackageManager packageManager = context.getPackageManager();
		// Null when the package is not installed or has no launcher activity, in which case
		// nothing starts.
		Intent intent = packageManager.getLaunchIntentForPackage(packageName);
		if (null != intent) {
			context.startActivity(intent);
		}
	}
	
	/** 安装apk的Intent */
	public static Intent getInstallIntent(Context context,String appName){
		// Callers must pass the same "an"-else-"sk" name used for the download, since this path
		// has to match the file DownloadTaskRunner wrote.
		String apkPath = StorageUtils.getCacheDirectory(context)
				+ File.separator + fileNameOf(appName) + ".apk";
		LogUtils.i("Utils","=========path=="+apkPath);
		Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
				? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(apkPath))
				: Uri.parse("file://" + apkPath);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// Lets the installer read the content URI.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		return intent;
	}

	/**
	 * Keeps only the last path part, e.g. "dir/Foo" becomes "Foo"; null stays null.
	 */
	private static String fileNameOf(String name) {
		return name == null ? null : new File(name).getName();
	}

}
