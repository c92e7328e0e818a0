package com.jalbedor.down;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.jalbedor.sdk.LogUtils;
import com.jalbedor.sdk.PopAdObject;
import com.jalbedor.sdk.SplashADInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownLoadUtils {

	private Context context;
	private BroadcastReceiver receiver;
	private BroadcastReceiver receiverInstalled;
	//using mobile default browser to download apk.
	public static final int DOWNLOAD_FOR_BROWSER = 0;
	//using the application to download apk.
	public static final int DOWNLOAD_FOR_ONESELF = 1;
	//using downloadManage to download apk.
	public static final int DOWNLOAD_BY_MANAGER = 2;
	public static String downloadPath;

	public FileDownLoadUtils(Context context) {
		this.context = context;
	}

	@SuppressLint("NewApi")
	public void downloadFile(final Context context, final String url, int downloadMethod,String isSplash,String installcomplete) {
		switch (downloadMethod) {
		case DOWNLOAD_FOR_BROWSER:
			try {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(intent);
			}catch (Exception e) {
				try {
					e.printStackTrace();
				} catch (Exception e1) {
					// ignored
				}
			}
			break;
		case DOWNLOAD_FOR_ONESELF:
			try {
				String stringName = url.substring(url.lastIndexOf("/") + 1, url.length());
				final String loadPath = ContantData.PATH + "/" + stringName;
				InfoadDown.file = loadPath;
				new Thread() {
					@Override
					public void run() {
						try {
							if (!TextUtils.isEmpty(url)) {
								File file = new File(loadPath);
								if (!file.exists()) {
									byte[] buffer = new byte[1024];
									OutputStream os = new FileOutputStream(file);
									URL reqUrl = new URL(url);
									HttpURLConnection conn = (HttpURLConnection) reqUrl.openConnection();
									conn.setRequestMethod("GET");
									conn.setReadTimeout(5 * 1000);
									conn.setConnectTimeout(5 * 1000);
									if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
										InputStream inputStream = conn.getInputStream();
										int len = 0;
										while ((len = inputStream.read(buffer)) > 0) {
											os.write(buffer, 0, len);
											os.flush();
										}
										os.close();
										inputStream.close();
									}
								}
								doApk(context, loadPath,null);
							}
						} catch (Exception e) {
							System.out.println("错误" + e.getMessage());
						}
					}
				}.start();
			} catch (Exception e) {
				// ignored
			}
			break;
		case DOWNLOAD_BY_MANAGER:
			try {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							System.out.println("开始下载，准备监控上报-------->" + SplashADInfo.downloadstart);
							switch (isSplash) {
								case "splash":
									System.out.println("开始下载，准备监控上报-------->" + SplashADInfo.downloadstart);
									for (int i = 0; i < SplashADInfo.downloadstart.split("～").length; i++) {
										LogUtils.sendReportHttpRequest(context, SplashADInfo.downloadstart.split("～")[i]);
									}
									break;
								case "info":
									for (int i = 0; i < InfoadDown.downloadstart.split("～").length; i++) {
										LogUtils.sendReportHttpRequest(context, InfoadDown.downloadstart.split("～")[i]);
									}
									break;
								case "popad":
									for (int i = 0; i < PopAdObject.downloadstart1.split("～").length; i++) {
										LogUtils.sendReportHttpRequest(context, PopAdObject.downloadstart1.split("～")[i]);
									}
									break;
								case "banner":
									for (int i = 0; i < InfoadDown.downloadstart1.split("～").length; i++) {
										LogUtils.sendReportHttpRequest(context, InfoadDown.downloadstart1.split("～")[i]);
									}
									break;
								default:
									break;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
				try {

					String downloadStringName = url.substring(url.lastIndexOf("/") + 1, url.length());
					downloadPath = ContantData.PATH + "/" + downloadStringName;
					InfoadDown.file = downloadPath;
					System.out.println("开始下载，下载的地址-------->" + downloadPath);
					File file = new File(downloadPath);
					//注册监听下载完成事件
					IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
					context.registerReceiver(receiver,intentFilter);
					DownloadManager downloadManager = (DownloadManager) context.getSystemService(context.DOWNLOAD_SERVICE);//获取系统工具进行下载
					Uri uri = Uri.parse(url);
					DownloadManager.Request request = new DownloadManager.Request(uri);//设置一个下载请求
					request.setDestinationUri(Uri.fromFile(file));//设置下载目录
					long id = downloadManager.enqueue(request);//申请加入下载队列
					//保存下载ID
					ToolsUtils.archiveData(context, String.valueOf(id),"data", installcomplete);
					ToolsUtils.archiveData(context, String.valueOf(id),"path", downloadPath);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				System.out.println("+++++下载开始+++++");
			} catch (Exception e) {
				// ignored
			}
			break;
		default:
			break;
		}
	}
	@SuppressLint("NewApi")
	public void downloadFile(final Context context, final String url,String strJson, int downloadMethod) {
		switch (downloadMethod) {
			case DOWNLOAD_FOR_BROWSER:
				try {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					context.startActivity(intent);
				} catch (Exception e) {
					try {
						e.printStackTrace();
					} catch (Exception e1) {
						// ignored
					}
				}
				break;
			case DOWNLOAD_FOR_ONESELF:
				try {
					String stringName = url.substring(url.lastIndexOf("/") + 1, url.length());
					final String loadPath = ContantData.PATH + "/" + stringName;
					new Thread() {
						@Override
						public void run() {
							try {
								if (!TextUtils.isEmpty(url)) {
									File file = new File(loadPath);
									if (!file.exists()) {
										byte[] buffer = new byte[1024];
										OutputStream os = new FileOutputStream(file);
										URL reqUrl = new URL(url);
										HttpURLConnection conn = (HttpURLConnection) reqUrl.openConnection();
										conn.setRequestMethod("GET");
										conn.setReadTimeout(5 * 1000);
										conn.setConnectTimeout(5 * 1000);
										if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
											InputStream inputStream = conn.getInputStream();
											int len = 0;
											while ((len = inputStream.read(buffer)) > 0) {
												os.write(buffer, 0, len);
												os.flush();
											}
											os.close();
											inputStream.close();
										}
									}
									doApk(context, loadPath,null);
								}
							} catch (Exception e) {
								System.out.println("错误" + e.getMessage());
							}
						}
					}.start();
				} catch (Exception e) {
					// ignored
				}
				break;
			case DOWNLOAD_BY_MANAGER:
				try {
					String currentTime = String.valueOf(System.currentTimeMillis());
					String downloadStringName = url.substring(url.lastIndexOf("/") + 1, url.length());
					String downloadPath = ContantData.PATH + "/" + downloadStringName;
					InfoadDown.file = downloadPath;
					File file = new File(downloadPath);
					DownloadManager downloadManager = (DownloadManager) context.getSystemService(context.DOWNLOAD_SERVICE);//获取系统工具进行下载
					Uri uri = Uri.parse(url);
					DownloadManager.Request request = new DownloadManager.Request(uri);//设置一个下载请求
					request.setDestinationUri(Uri.fromFile(file));//设置下载目录
					long id = downloadManager.enqueue(request);//申请加入下载队列
					//保存下载ID
					ToolsUtils.archiveData(context, String.valueOf(id),"data", strJson);
					ToolsUtils.archiveData(context, String.valueOf(id),"path", downloadPath);
					System.out.println("+++++下载开始+++++");
				} catch (Exception e) {
					// ignored
				}
				break;
			default:
				break;
		}
	}
	public void doUnRegister() {
		context.unregisterReceiver(receiver);
		context.unregisterReceiver(receiverInstalled);
		receiver = null;
		receiverInstalled = null;
	}
	public String getDownLoadPackageName(Context ctx, String path) {
		String packageSName = "";
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo packageInfo = pm.getPackageArchiveInfo(path,
					PackageManager.GET_ACTIVITIES);
			if (packageInfo != null) {
				ApplicationInfo appInfo = packageInfo.applicationInfo;
				packageSName = appInfo.packageName;
				System.out.println("***************" + packageSName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return packageSName;
	}
	/**
	 * 安装apk文件
	 */
	protected void doApk(final Context context, final String apkPath,final BroadcastReceiver receiver) {
		try {
			File apkFile = new File(apkPath);
			if (apkFile.exists()) {
				System.out.println("安装开始------>");
				Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
						? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile)
						: Uri.fromFile(new File(apkPath));
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.setDataAndType(uri, "application/vnd.android.package-archive");
				context.startActivity(intent);
				if(receiver!= null){
					context.unregisterReceiver(receiver);
				}
				((Activity)context).finish();
			}
		} catch (Exception e) {
			System.out.println("安装错误------>" + e.getMessage());
		}
	}
}
