/*
 * Downloads the advertised app's APK from the ad's landing URL, shows progress in a notification,
 * then opens or installs it. downApp picks a file in the app's external downloads folder, named
 * from a checksum of the URL. If that file already parses as a package, it launches the installed
 * app or opens the installer; otherwise it registers a notification under the URL and starts a
 * background download. DownloadRunnable writes to a .part file through downloadUpdateFile, renames
 * it, and posts COMPLETE or FAIL to downloadHandler. The handler updates the notification, reports
 * to the listener and callback, clears the per-URL maps and starts installation.
 */
package com.selrivan.adsdk.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selrivan.adsdk.Bean.AdReceive;
import com.selrivan.adsdk.adview.WallIntegralAdView;
import com.selrivan.adsdk.op.WallIntegralOperateImp;
import com.selrivan.adsdk.utils.AppManager;
import com.selrivan.adsdk.utils.MD5Checksum;
import com.selrivan.adsdk.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DownLoad {

	WallIntegralOperateImp adListener;
	private Context context;
	private AdReceive adReceive;
	WallIntegralAdView.testCallBack callback;
	private String app_name;
	private long downloadSize;
	private static final int DOWNLOAD_COMPLETE = 0;
	private static final int DOWNLOAD_FAIL = 1;
	private static final int DOWNLOAD_ING = 2;
	/**
	 * Static, so it is shared by every DownLoad instance; a URL is added just before its download
	 * starts and removed by the handler on completion or failure, which blocks a second concurrent
	 * download of the same URL.
	 */
	private static Set<String> downloadingUrls = new HashSet<String>();
	private File downloadDir = null;
	private File downloadFile = null;
	private NotificationManager downloadNotificationManager = null;
	private Intent downloadIntent = null;
	private PendingIntent downloadPendingIntent = null;
	private String downloadUrl = null;
	private ProgressBar progressBar;
	/**
	 * One Notification per URL, created in downApp and then mutated in place by downloadUpdateFile
	 * and the handler rather than rebuilt.
	 */
	private Map<String, Notification> downloadNotificationMap = new HashMap<String, Notification>();
	public static String DOWNLOAD_DIR = Environment
			.getExternalStorageDirectory() + "/";
	/**
	 * Notification id for each URL, copied from the static counter when downApp runs; the counter
	 * is only bumped on the handler thread once a new .part file has been created.
	 */
	private Map<String, Integer> mapUrl = new HashMap<String, Integer>();
	private static int id = 0;
	/**
	 * Title, target file and notification id are all keyed by download URL, so the handler can
	 * find them from msg.obj alone.
	 */
	private Map<String, String> mapApp = new HashMap<String, String>();
	private Map<String, File> mapFile = new HashMap<String, File>();

	public DownLoad(WallIntegralOperateImp adListener,
			WallIntegralAdView.testCallBack callback, AdReceive adReceive,
			Context context) {
		this.adListener = adListener;
		this.adReceive = adReceive;
		this.context = context;
		this.callback = callback;
	}

	/**
	 * Reads the URL and title from adReceive, reuses an earlier download when it is a readable
	 * package, and otherwise registers a notification and starts the asynchronous download.
	 */
	public void downApp(int place) {// 点击的位置
		downloadUrl = adReceive.getLdp();
		progressBar = new ProgressBar(this.context, null,
				android.R.attr.progressBarStyleHorizontal);
		// 设置最大进度
		progressBar.setMax(100);
		// Recorded before the null check, so a null URL still gets a map entry.
		mapUrl.put(downloadUrl, id);
		try {
			app_name = adReceive.getTitle();
			mapApp.put(downloadUrl, app_name);

			if (downloadUrl != null) {
				if (downloadingUrls.contains(downloadUrl)) {
					Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
				} else {

					if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
						downloadDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
						// The name depends only on the URL, so repeated clicks on the same ad map
						// to the same file and a finished earlier download is found again.
						downloadFile = new File(downloadDir,
								MD5Checksum.getChecksum4String(downloadUrl)
								+ ".apk");
						mapFile.put(downloadUrl, downloadFile);
					}
					if (downloadFile.exists()) {
						// 如果应用已存在，直接打开
						try {
							PackageManager pm = context.getPackageManager();
							PackageInfo info = pm.getPackageArchiveInfo(
									downloadFile.getAbsolutePath(),
									PackageManager.GET_ACTIVITIES);
							// A null result means the file could not be read as a package; control
							// then falls through to the download path below.
							if (info != null) {
								ApplicationInfo appInfo = info.applicationInfo;
								String packageName = appInfo.packageName;
								// Launches the app if it is already installed; otherwise it hands
								// the saved APK to the package installer.
								if (checkApkExist(packageName)) {
									Intent LaunchIntent = context
											.getPackageManager()
											.getLaunchIntentForPackage(
													packageName);
									context.startActivity(LaunchIntent);
									adListener.notifyWatchers("success");
								} else {
									Intent intent = new Intent(
											Intent.ACTION_VIEW);
									Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
											? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", downloadFile)
											: Uri.fromFile(downloadFile);
									intent.setDataAndType(uri,
											"application/vnd.android.package-archive");
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
									context.startActivity(intent);
									adListener.notifyWatchers("success");
								}
								return;
							}

							downloadingUrls.add(downloadUrl);
							// 获得通知管理器
							downloadNotificationManager = (NotificationManager) context
									.getSystemService(Context.NOTIFICATION_SERVICE);
							// 声明一个通知
							final Notification downloadNotification = new Notification();
							downloadIntent = new Intent();

							downloadNotification.tickerText = "";// 在状态栏的提示消息
							// 给notification的实例赋值，取出来跟新选担心值其余没变的就不变，只用更新变化的数据
							downloadNotificationMap.put(downloadUrl,
									downloadNotification);

							NotificationAsyncTask asyncTask = new NotificationAsyncTask();
							// Passes the id and the URL, but the task only reads the URL at index
							// 1.
							asyncTask.execute(id, downloadUrl);

						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {

						downloadingUrls.add(downloadUrl);
						// 获得通知管理器
						downloadNotificationManager = (NotificationManager) context
								.getSystemService(Context.NOTIFICATION_SERVICE);
						// 声明一个通知
						final Notification downloadNotification = new Notification();
						downloadIntent = new Intent();

						downloadNotification.tickerText = "";// 在状态栏的提示消息
						// 给notification的实例赋值，取出来跟新选担心值其余没变的就不变，只用更新变化的数据
						downloadNotificationMap.put(downloadUrl,
								downloadNotification);

						NotificationAsyncTask asyncTask = new NotificationAsyncTask();
						asyncTask.execute( id, downloadUrl);

					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public class NotificationAsyncTask extends
			AsyncTask<Object, File, Integer> {

		@Override
		protected Integer doInBackground(Object... params) {
			String downloadUrl = (String) params[1];
			// Returns at once after handing the work to a separate thread, so the task's result
			// carries no download outcome.
			new Thread(new DownloadRunnable(downloadUrl)).start();
			return 0;
		}
	}

	/**
	 * 执行下载动作的线程
	 */
	class DownloadRunnable implements Runnable {
		String downURL = "";
		/**
		 * Obtained at construction; run() fills in what and obj, and every path sends this single
		 * message exactly once.
		 */
		Message message = downloadHandler.obtainMessage();

		public DownloadRunnable(String url) {
			this.downURL = url;
		}

		public void run() {
			message.what = DOWNLOAD_COMPLETE;
			message.obj = downURL;
			try {
				if (!downloadDir.exists()) {
					downloadDir.mkdirs();
				}
				// If the final APK already exists, no network work is done and COMPLETE is sent
				// directly.
				if (!downloadFile.exists()) {
					// 先下载到 .part 文件，下载完成后再改名为安装包
					File partFile = new File(downloadFile.getPath() + ".part");
					partFile.createNewFile();

					// Runs on the handler's thread, which also owns the id counter bump, so the
					// next downApp call gets a new notification id.
					downloadHandler.post(new Runnable() {
						public void run() {
							id = id + 1;
							Toast.makeText(context, "",
									Toast.LENGTH_SHORT).show();
						}
					});
					downloadSize = downloadUpdateFile(downURL,
							partFile);
					// Success needs at least one byte and a successful rename; for example, a read
					// that fails partway returns 0 and leads to DOWNLOAD_FAIL.
					if (downloadSize > 0 && partFile.renameTo(downloadFile)) {
						downloadHandler.post(new Runnable() {
							public void run() {
								Toast.makeText(context, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
										Toast.LENGTH_SHORT).show();

							}
						});
						// 下载成功
						downloadHandler.sendMessage(message);
					} else {
						// 下载失败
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
	};

	/**
	 * Created without an explicit Looper, so it delivers on the thread that constructed this
	 * DownLoad object.
	 */
	private Handler downloadHandler = new Handler() {

		@SuppressWarnings({ "deprecation", "unused" })
		@Override
		public void handleMessage(Message msg) {
			// handler中执行的时候，用了url来获取notification
			final String downURL = (String) msg.obj;
			// May be null if the URL was never registered through downApp.
			final Notification handleNotification = downloadNotificationMap
					.get(downURL);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			String appname = mapApp.get(downURL);
			switch (msg.what) {
			case DOWNLOAD_ING:
				break;

			// 当下载完成的显示
			case DOWNLOAD_COMPLETE:
				// Reports code 9 to the optional callback; the listener is always notified.
				if (callback != null) callback.successed(9, "");
				adListener.notifyWatchers("success");
				downloadIntent = new Intent();
				File dFile = mapFile.get(downURL);
				if (dFile != null) {
					if (dFile.exists()) {
						downloadIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						downloadIntent.setAction(android.content.Intent.ACTION_VIEW);
						downloadIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						downloadIntent.setDataAndType(
								Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
										? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", dFile)
										: Uri.fromFile(dFile),
								"application/vnd.android.package-archive");
						handleNotification.tickerText = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
						// The URL is released only when the file is present, so a missing file
						// leaves the URL marked as downloading.
						downloadingUrls.remove(downURL);
						// Request code 0 and no extras, so each call yields a matching
						// PendingIntent that targets this installer intent.
						downloadPendingIntent = PendingIntent.getActivity(
								context, 0, downloadIntent, PendingIntent.FLAG_IMMUTABLE);
						handleNotification.icon = android.R.drawable.stat_sys_download;
						handleNotification.setLatestEventInfo(context, appname,
								"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", downloadPendingIntent);
						handleNotification.flags = Notification.FLAG_AUTO_CANCEL;
						// 更新
						downloadNotificationManager.notify(mapUrl.get(downURL),
								handleNotification);
						// Clearing the URL's entries here means a later message for the same URL
						// finds no id, title or file.
						mapUrl.remove(downURL);
						mapApp.remove(downURL);
						mapFile.remove(downURL);
						try {
							// Installation is attempted after the notification is posted; any
							// exception is only logged.
							AppManager.InstallApplication2(context,
									dFile.getAbsolutePath());

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				break;

			// 当下载失败的显示
			case DOWNLOAD_FAIL:
				// Failure is reported to the callback with code 9 and to the listener as "failed".
				if (callback != null) callback.failed(9, "fails");
				adListener.notifyWatchers("failed");
				handleNotification.tickerText = "";
				downloadPendingIntent = PendingIntent.getActivity(context, 0,
						downloadIntent, PendingIntent.FLAG_IMMUTABLE);
				handleNotification.icon = android.R.drawable.stat_sys_download;
				handleNotification.setLatestEventInfo(context, appname, "",
						downloadPendingIntent);
				if (mapUrl == null) {
					Log.d("test", "mapUrl is null");
					break;
				}
				if (downURL == null) {
					Log.d("test", "mapUrl is null");
					break;
				}
				// Reuses the URL's notification id, replacing the progress notification with the
				// failure one.
				downloadNotificationManager.notify(mapUrl.get(downURL),
						handleNotification);
				// 并且要把失败的downloadUrl，从downloadingUrls中移除
				downloadingUrls.remove(downURL);
				break;
			}
		}
	};

	/**
	 * Streams the URL into saveFile in 4 KB chunks, updates the progress notification about every
	 * 10 percent, and returns the byte count; it returns 0 when any exception is caught.
	 */
	public long downloadUpdateFile(String downloadUrl, File saveFile)
			throws Exception {
		int downloadCount = 0;
		int currentSize = 0;
		long totalSize = 0;
		int updateTotalSize = 0;

		HttpURLConnection httpConnection = null;
		InputStream is = null;
		FileOutputStream fos = null;
		// downloadUrl做为key
		final Notification downloadNotification = downloadNotificationMap
				.get(downloadUrl);
		try {
			URL url = new URL(downloadUrl);
			httpConnection = (HttpURLConnection) url.openConnection();
			httpConnection.setRequestProperty("User-Agent",
					"PacificHttpClient");
			if (currentSize > 0) {
				httpConnection.setRequestProperty("RANGE", "bytes="
						+ currentSize + "-");
			}
			httpConnection.setConnectTimeout(10000);
			httpConnection.setReadTimeout(20000);
			// It can be -1 when the server sends no length; the percentage is then negative, and
			// only the first chunk triggers an update.
			updateTotalSize = httpConnection.getContentLength();
			// Only 404 is rejected here; for other error statuses, getInputStream throws an
			// IOException, which the catch below turns into a 0 return.
			if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
				throw new Exception("fail!");
			}
			is = httpConnection.getInputStream();
			// Opened with append false, so a leftover .part file is overwritten from the start.
			fos = new FileOutputStream(saveFile, false);
			byte buffer[] = new byte[4096];
			int readsize = 0;

			while ((readsize = is.read(buffer)) > 0) {
				fos.write(buffer, 0, readsize);
				totalSize += readsize;
				// 为了防止频繁的通知导致应用吃紧，百分比增加10才通知一次
				float result = ((float) totalSize / (float) updateTotalSize) * 100;
				// Example for 1,000,000 bytes: the first chunk shows and sets the count to 10; the
				// next update comes once the result exceeds 20 (about 200,001 bytes), after which
				// the count is 20, and so on.
				if (downloadCount == 0 || (result - 10 > downloadCount)) {
					downloadCount += 10;
					downloadNotification.tickerText = app_name+"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
					downloadPendingIntent = PendingIntent.getActivity(context,
							0, downloadIntent, PendingIntent.FLAG_IMMUTABLE);
					downloadNotification.icon = android.R.drawable.stat_sys_download;
					downloadNotification.setLatestEventInfo(context, app_name+"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
							(int) result + "%", downloadPendingIntent);
					downloadNotificationManager.notify(mapUrl.get(downloadUrl), downloadNotification);
				}

			}
		} catch (Exception e) {
			downloadFile.delete();
			e.printStackTrace();
			// A 0 return is how the caller tells that the download failed.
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

	/**
	 * GET_UNINSTALLED_PACKAGES also matches packages that were uninstalled while keeping their
	 * data; NameNotFoundException is the only not-installed signal.
	 */
	public boolean checkApkExist(String packageName) {
		if (packageName == null || "".equals(packageName))
			return false;
		try {
			ApplicationInfo info = context.getPackageManager()
					.getApplicationInfo(packageName,
							PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Returns false only when Utils.GetNetworkType reports an empty or null type; any non-empty
	 * type, WIFI or otherwise, allows the download.
	 */
	private boolean isAllowDownload() {
		boolean isAllowDownload = true;
		if (!TextUtils.isEmpty(Utils.GetNetworkType(context))) {
			if (TextUtils.equals(Utils.GetNetworkType(context), "WIFI")) {
			}
		} else {
			isAllowDownload = false;
		}
		return isAllowDownload;
	}
}
