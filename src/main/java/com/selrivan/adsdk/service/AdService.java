package com.selrivan.adsdk.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selrivan.adsdk.utils.AppManager;
import com.selrivan.adsdk.utils.MD5Checksum;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AdService extends Service {
	public static String DOWNLOAD_DIR = Environment
			.getExternalStorageDirectory() + "/LinShi/App/";

	/*
	 * Handler_Message_What_Value 0 下载完成 1 下载失败 2 下载中
	 */
	private static final int DOWNLOAD_COMPLETE = 0, DOWNLOAD_FAIL = 1,DOWNLOAD_ING=2;
	private static int id;
	// 记录正在下载的url连接
	private static Set<String> downloadingUrls = new HashSet<String>();
	private String app_name;
	private ProgressBar progressBar;
	private File downloadDir = null;
	private File downloadFile = null;
	private NotificationManager downloadNotificationManager = null;
	private Map<String, Notification> downloadNotificationMap = new HashMap<String, Notification>();
	private Intent downloadIntent = null;
	private PendingIntent downloadPendingIntent = null;
	private String downloadUrl = null;
	private Map<String, Integer> mapUrl = new HashMap<String, Integer>();
	private Map<String, String> mapApp = new HashMap<String, String>();
	private Map<String, File> mapFile = new HashMap<String, File>();
	private long downloadSize;
	private Handler downloadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String downURL = (String) msg.obj;
			Notification downloadNotification_handle = downloadNotificationMap
					.get(downURL);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			String appname = mapApp.get(downURL);
			switch (msg.what) {

			case DOWNLOAD_COMPLETE:
				downloadIntent=new Intent();
				File dFile=mapFile.get(downURL);
				if(dFile!=null){
					if(dFile.exists()){
						downloadIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    				downloadIntent.setAction(Intent.ACTION_VIEW);
	    				downloadIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	    				downloadIntent.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
	    						? FileProvider.getUriForFile(AdService.this, getPackageName() + ".fileprovider", dFile)
	    						: Uri.fromFile(dFile),
	        		        "application/vnd.android.package-archive");
	    				downloadNotification_handle.tickerText="下载完成";
	    				downloadingUrls.remove(downURL);
	    				downloadPendingIntent = PendingIntent.getActivity(AdService.this,
	    						0, downloadIntent, PendingIntent.FLAG_IMMUTABLE);
	    						downloadNotification_handle.icon = android.R.drawable.stat_sys_download;
	    						downloadNotification_handle.setLatestEventInfo(AdService.this, appname, "下载完成",
	    								downloadPendingIntent);
	    						downloadNotification_handle.flags=Notification.FLAG_AUTO_CANCEL;
	    				downloadNotificationManager.notify(mapUrl.get(downURL),
	    						downloadNotification_handle);
	    				mapUrl.remove(downURL);
	    				mapApp.remove(downURL);
	    				mapFile.remove(downURL);
	    				try {
							AppManager.InstallApplication2(AdService.this,dFile.getAbsolutePath());
						} catch (Exception e) {
						
							e.printStackTrace();
						}
					}
				}
				break;
			case DOWNLOAD_FAIL:
				downloadNotification_handle.tickerText="下载失败";
				downloadPendingIntent = PendingIntent.getActivity(AdService.this,
						0, downloadIntent, PendingIntent.FLAG_IMMUTABLE);
				downloadNotification_handle.icon = android.R.drawable.stat_sys_download;
				downloadNotification_handle.setLatestEventInfo(AdService.this, appname, "下载失败",
						downloadPendingIntent);
				if (mapUrl == null) {
					Log.d("test", "mapUrl is null");
					break;
				} else if (downURL == null) {
					Log.d("test", "mapUrl is null");
					break;
				}
				downloadNotificationManager.notify(mapUrl.get(downURL),
						downloadNotification_handle);
				downloadingUrls.remove(downURL);
				break;
			
			}
		}

	};

	@Override
	public IBinder onBind(Intent intent) {
		
		return null;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return true;
	}

	@Override
	public void onCreate() {

		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			downloadUrl = intent.getStringExtra("downloadurl");
		} catch (Exception e1) {
			e1.printStackTrace();
			return 0;
		}
		progressBar = new ProgressBar(this, null,
				android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		mapUrl.put(downloadUrl, id);
		try {
			app_name = intent.getStringExtra("app_name");
			mapApp.put(downloadUrl, app_name);
			if (downloadUrl == null) {

				return 0;
			} else if (downloadingUrls.contains(downloadUrl)) {
				Toast.makeText(getApplicationContext(), "下载中...", Toast.LENGTH_SHORT).show();
				return 0;
			}	
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				downloadDir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
				downloadFile = new File(downloadDir,
						MD5Checksum.getChecksum4String(downloadUrl) + ".apk");
				mapFile.put(downloadUrl, downloadFile);
			}
			if (downloadFile.exists()) {
				try{
					PackageManager pm = getPackageManager();
					 
					PackageInfo info = pm.getPackageArchiveInfo(
					    downloadFile.getAbsolutePath(),
					    PackageManager.GET_ACTIVITIES);
					 
					if(info != null){
					    ApplicationInfo appInfo = info.applicationInfo;
					    
					    // 得到包名 
					    String packageName = appInfo.packageName;
					    
					    if(checkApkExist(packageName)){
					    	Intent  LaunchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
					    	startActivity(LaunchIntent);
					    }else{
					    	AppManager.InstallApplication2(AdService.this,
									downloadFile.getAbsolutePath());
					    }
					}
		    	}catch(Exception e){
		    		e.printStackTrace();
		    	}
			
				return 0;
			} else {
				downloadingUrls.add(downloadUrl);
				downloadNotificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
				Notification downloadNotification = new Notification();
				downloadIntent = new Intent();
				downloadNotification.tickerText = "开始下载";
				downloadNotificationMap.put(downloadUrl, downloadNotification);
				NotificationAsyncTask asyncTask = new NotificationAsyncTask();
				asyncTask.execute(id, downloadUrl);
				return super.onStartCommand(intent, flags, startId);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return 0;
	}

	// 下载模块
	public long downloadUpdateFile(String downloadUrl, File saveFile)
			throws Exception {
		HttpURLConnection httpConnection = null;
		InputStream is = null;
		FileOutputStream fos = null;
		int downloadCount = 0;
		int currentSize = 0;
		long totalSize = 0;
		int updateTotalSize = 0;
		Notification downloadNotification = downloadNotificationMap
				.get(downloadUrl);
		int readsize = 0;
		try {
			URL url = new URL(downloadUrl);
			httpConnection = (HttpURLConnection) url.openConnection();
			httpConnection.setRequestProperty("User-Agent",
					"PacificHttpClient");
			if (currentSize > 0) {
				httpConnection.setRequestProperty("RANGE",
						"bytes=" + currentSize + "-");
			}
			httpConnection.setConnectTimeout(10000);
			httpConnection.setReadTimeout(20000);
			updateTotalSize = httpConnection.getContentLength();
			if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
				throw new Exception("fail!");
			}
			is = httpConnection.getInputStream();
			fos = new FileOutputStream(saveFile, false);
			byte buffer[] = new byte[4096];

			while ((readsize = is.read(buffer)) > 0) {
				fos.write(buffer, 0, readsize);
				totalSize += readsize;
				float result = (float) totalSize / (float) updateTotalSize * 100;
				if (downloadCount == 0 || result - 10 > downloadCount) {
					downloadCount += 10;
					downloadNotification.tickerText = app_name + "正在下载";
					downloadPendingIntent = PendingIntent.getActivity(this, 0,
							downloadIntent, PendingIntent.FLAG_IMMUTABLE);
					downloadNotification.icon = android.R.drawable.stat_sys_download;
					downloadNotification.setLatestEventInfo(this, app_name
							+ "正在下载", (int) result + "%", downloadPendingIntent);
					downloadNotificationManager.notify(mapUrl.get(downloadUrl),
							downloadNotification);
				}
			}
		} catch (Exception ex) {
			downloadFile.delete();
			ex.printStackTrace();
			return 0;
		} finally {

			if (httpConnection != null) {
				httpConnection.disconnect();
			}
			if (is != null) {
				is.close();
			}
			if (fos != null) {
				fos.close();
			}
		}
		return totalSize;
	}
	public boolean checkApkExist(String packageName) { 
	    if (packageName == null || "".equals(packageName))

	        return false;
	    try { 
	        this.getPackageManager().getApplicationInfo(packageName,
	                PackageManager.GET_UNINSTALLED_PACKAGES); 
	        return true; 
	   
	    } catch (PackageManager.NameNotFoundException e) { 
	        return false; 
	    } 
	} 

	class DownloadRunnable implements Runnable {

		String downURL = "";
		Message message = downloadHandler.obtainMessage();

		public DownloadRunnable(String url) {
			downURL = url;
		}

		@Override
		public void run() {
			message.what = DOWNLOAD_COMPLETE;
			message.obj = downURL;
			try {
				if (!downloadDir.exists()) {
					downloadDir.mkdirs();
				}

				if (!downloadFile.exists()) {
					// 先下载到 .part 文件，下载完成后再改名为安装包
					File partFile = new File(downloadFile.getPath() + ".part");
					partFile.createNewFile();
					downloadHandler.post(new Runnable() {
						@Override
						public void run() {
							id = id + 1;
							Toast.makeText(AdService.this, "开始下载",
									Toast.LENGTH_SHORT).show();
						}
					});

					downloadSize = downloadUpdateFile(downURL, partFile);
					if (downloadSize > 0 && partFile.renameTo(downloadFile)) {
						downloadHandler.post(new Runnable() {

							@Override
							public void run() {
								
								Toast.makeText(AdService.this, "下载完成",
										Toast.LENGTH_SHORT).show();
							}
						});
						downloadHandler.sendMessage(message);

					} else {
						
						message.what = DOWNLOAD_FAIL;
						downloadHandler.sendMessage(message);

					}
				} else {
					downloadHandler.sendMessage(message);
				}
			} catch (Exception ex) {
				
				ex.printStackTrace();
				message.what = DOWNLOAD_FAIL;
				downloadHandler.sendMessage(message);
			}
		}
	}

	public class NotificationAsyncTask extends AsyncTask<Object, File, Integer> {

		@Override
		protected Integer doInBackground(Object... params) {
			String downloadUrl = (String) params[1];
			new Thread(new DownloadRunnable(downloadUrl)).start();

			return 0;
		}
	}

}
