package com.mx.zenbeno.task;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.mx.zenbeno.config.EventNames;
import com.mx.zenbeno.data.InitPrefs;
import com.mx.zenbeno.download.DownloadCache;
import com.mx.zenbeno.download.DownloadCallback;
import com.mx.zenbeno.event.EventBus;
import com.mx.zenbeno.event.EventListener;
import com.mx.zenbeno.task.db.SdkInitializer;
import com.mx.zenbeno.task.listener.TaskListener;
import com.mx.zenbeno.task.util.FileDownloader;
import com.mx.zenbeno.util.AppUtils;
import com.mx.zenbeno.util.HashUtils;
import com.mx.zenbeno.util.Logger2;
import com.mx.zenbeno.util.MathUtil;
import com.mx.zenbeno.util.StringUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;

public class TaskDownloader {

	private FileDownloader downloader;
	private String url;
	private String fileName;
	private String downloadedPath = null;
	private long blockSize = 3 * 1024 * 1024;
	private long totalLength = 0;
	private boolean stopped = false;
	private boolean installing = false;
	private int lastProgress = -1;

	private int iconRes;


	private static NotificationCompat.Builder notificationBuilder = null;

	private static NotificationManager notificationManager = null;
	public static int notificationId = 1041; // 通知消息ID 用于收回我们的通知

	private Handler handler = new Handler();

	private static boolean cancelFlag = false; // 取消
	public static String className = null;

	public static List<String> downloadingUrls = new ArrayList<String>();
	public static List<String> downloadingClasses = new ArrayList<String>();

	public void setTotalLength(long totalLength) {
		this.totalLength = totalLength;
		FileDownloader.setTotalSize(totalLength);
	}

	public static void markCancelled() {
		cancelFlag = true;
	}

	private void startDownload(String downloadUrl, ConcurrentHashMap<String, String> params, DownloadCallback callback) {
		downloader = DownloadCache.getInstance().download(downloadUrl, params, callback);
	}

	/**
	 * 触发下载操作
	 */
	public TaskDownloader download(@Nullable final Context context, @Nullable final String url,
			@Nullable final TaskListener listener) {
		if (StringUtils2.isEmpty(url)) {
			Logger2.showMessage(context, "url不能为空");
			return null;
		}
		if (!downloadingUrls.contains(url)) {


			if (!StringUtils2.isEmpty(ServiceManager.currentTask.getKey())) {
				downloadingUrls.add(ServiceManager.currentTask.getKey());
			} else {
				downloadingUrls.add(HashUtils.hash(url));
			}

			downloadingClasses.add(context.getClass().toString());

			EventBus.getInstance().register(EventNames.destroyDownEvent, String.class, new EventListener() {

				@Override
				public void onEvent(Object data) {
					handleDestroy((String) data);
				}

				public void handleDestroy(String data) {
					if (context.getClass().toString().equals(data)) {
						stop();
					}
					if (StringUtils2.isEmpty(data))
						stop();
				}
			});
			this.url = url;
			doDownload(context, url, listener);
			return this;
		}
		return null;
	}

	/** 执行下载操作 */
	private void doDownload(@Nullable final Context context, @Nullable final String url,
			@Nullable final TaskListener listener) {
		if (downloader != null && totalLength == 0) {
			totalLength = downloader.getTotalSize();
		}

		if (notificationBuilder == null && ApptaskManager.getDownNotification()) {
			notificationBuilder = new NotificationCompat.Builder(context);
		}

		if (notificationManager == null && ApptaskManager.getDownNotification()) {
			notificationManager = (NotificationManager) context.getApplicationContext()
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		iconRes = context.getApplicationInfo().icon;
		AppUtils.killBackgroundApps(InitPrefs.currentContext.get());

		if (ApptaskManager.getDownNotification()) {// 在开始下载之前: 小包可能立刻下完, stop 会清空通知
			notificationBuilder.setSmallIcon(iconRes);
			notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), iconRes));
			notificationBuilder.setDefaults(NotificationCompat.DEFAULT_LIGHTS);
			notificationBuilder.setContentTitle("下载");
			notificationBuilder.setAutoCancel(true);// 设置点击后消失
			notificationBuilder.setContentText("正在下载...");
			notificationManager.notify(notificationId, notificationBuilder.build());
		}
		startDownload(url, buildRequestParams(context, url), new DownloadCallback() {

			@Override
			public void onProgress(long current, long total, boolean done) {
				int percent = 0;
				try {
					percent = (int) (MathUtil.divide((float) current, total) * 100.0);
					if (!(percent != lastProgress || percent == 100)) {
						return;
					}

					lastProgress = percent;
					if (cancelFlag) {
						if (notificationManager != null)
							notificationManager.cancel(notificationId);
						cancelFlag = false;
						return;
					}
					if (listener != null) {
						listener.progress(percent);
					}
					if (ApptaskManager.getDownNotification()) {
						notificationBuilder.setProgress(100, percent, false);
						notificationBuilder.setContentText("正在下载..." + percent + "%");
						notificationManager.notify(notificationId, notificationBuilder.build());
					}
					if (done) {
						final File file = new File(downloadedPath);
						// 只安装一次
						if (!installing && file.getName().contains(".apk")) {
							installing = true;
							stop();
							handler.postDelayed(new Runnable() {

								@Override
								public void run() {
									AppUtils.installApk(context, file);
								}
							}, 500);
							TaskManager2.postTaskStep(TaskManager2.stepIds[4]);
							System.gc();
						}
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onPath(String path) {
				downloadedPath = path;
			}

			@Override
			public void onFailure(String error, String msg) {
				stop();//与登记时同一个键 (任务的下载键或地址摘要), 任务可重新开始
				if (notificationManager != null)
					notificationManager.cancel(notificationId);
			}

			@Override
			public void onFinish() {
				if (!stopped) {
					// 未下载完整时继续下载下一段
					if (getLocalLength() != totalLength) {
						doDownload(InitPrefs.currentContext.get(), url, listener);
					}
				}
			}

			@Override
			public void onError(Exception error) {
			}
		});
	}

	/**
	 * 构建下载参数
	 */
	private ConcurrentHashMap<String, String> buildRequestParams(Context context, String httpurl) {
		ConcurrentHashMap<String, String> params = new ConcurrentHashMap<String, String>();
		if (StringUtils2.isEmpty(fileName)) {// 与 DownloadCache 的文件名相同 (HashUtils.toFileName 去掉 ".apk")
			fileName = httpurl.contains("?") ? httpurl.substring(httpurl.lastIndexOf("/", httpurl.indexOf("?")) + 1, httpurl.indexOf("?")) : HashUtils.hash(httpurl);
		}

		long localLength = getLocalLength();

		if (totalLength == 0) {
			try {
				totalLength = SdkInitializer.getInstance(context).queryDownload(fileName).getLong("totallength");
			} catch (JSONException e) {
			}
		}

		params.put("startposition", localLength + "");

		if (totalLength != 0 && localLength + blockSize > totalLength) {
			params.put("downloadlenth", totalLength - localLength + "");
		} else if (totalLength != 0 && localLength + blockSize <= totalLength) {
			params.put("downloadlenth", blockSize + "");
		} else {
			params.put("downloadlenth", blockSize + "");
		}

		return params;
	}

	/**
	 * 取已经下载部分的长度
	 */
	private long getLocalLength() {
		long localLength = 0;
		String completeFileName = fileName + ".apk.temp";
		File file = new File(DownloadCache.downloadDir, completeFileName);
		if (file.exists()) {
			try {
				localLength = new FileInputStream(file).available();
			} catch (IOException e) {
				e.printStackTrace();
				localLength = 0;
			}
		} else {
			completeFileName = fileName + ".apk";
			file = new File(DownloadCache.downloadDir, completeFileName);
			if (file.exists()) {
				try {
					localLength = new FileInputStream(file).available();
				} catch (IOException e) {
					e.printStackTrace();
					localLength = 0;
				}
			} else {
				if (InitPrefs.currentContext.get() != null)
					SdkInitializer.getInstance(InitPrefs.currentContext.get()).deleteDownload(fileName);
				localLength = 0;
			}
		}
		return localLength;
	}

	/** 停止下载 */
	public void stop() {
		if (notificationBuilder != null) {
			notificationBuilder = null;
		}
		if (notificationManager != null) {
			notificationManager.cancel(notificationId);
		}
		if (downloader != null) {
			DownloadCache.getInstance().remove(url);
			downloader.cancel();
		}

		if (ServiceManager.currentTask != null && !StringUtils2.isEmpty(ServiceManager.currentTask.getKey())) {
			downloadingUrls.remove(ServiceManager.currentTask.getKey());
		} else {
			downloadingUrls.remove(HashUtils.hash(url));
		}
		stopped = true;
	}

}
