/*
 * Manages the APK files behind tasks in one shared download directory: it fetches the task list,
 * downloads packages, checks for and deletes those files, and launches install or open actions.
 * One shared instance serves all callers, and every getInstance call replaces its context, so all
 * later calls use the latest caller's context. Downloads go through DownloadManagerOperator first
 * and switch to an HttpConnDownloadOperator on a background thread when that manager refuses or
 * throws. The volatile loader field links that background download to exitDownloadBySecond so it
 * can be cancelled. Every path is the directory constant plus the last segment of the task name
 * plus ".apk", with ".txt", "dmTmp" or ".ttmp" suffixes for the info marker and partial files.
 */
package com.obvelia.tt.task.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.evvalio.unlock.boss.Constants;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.controller.xiaotian.task.TaskScheduling;
import com.obvelia.common.model.download.downloadmanager.DownloadConfig;
import com.obvelia.common.model.download.downloadmanager.DownloadManagerOperator;
import com.obvelia.common.model.download.downloadmanager.DownloadMd5Util;
import com.obvelia.common.model.download.httpconnection.DownloadEntityDao;
import com.obvelia.common.model.download.httpconnection.HttpConnDownloadOperator;
import com.obvelia.common.utils.FileUtils;
import com.obvelia.common.views.dialog.DialogManager;
import com.obvelia.tt.task.Interaction.NetDataInteraction;
import com.obvelia.tt.task.SyncTTTaskOperator;
import com.obvelia.tt.task.obj.TTTask;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * update and download logic
 */
public class TTTaskUILogic {
	private static final String TAG = TTTaskUILogic.class.getSimpleName();

	public static final String APK = ".apk";
	public static final String DOWNLOAD_INFO = ".txt";
	/**
	 * Task type strings; TASK_DAILY and TASK_DEPTH are also the values the list fragment switches
	 * on, and TASK_DEPTH is the one InstallAPP(ttTask, fileName, type) tests.
	 */
	public static final String TASK_DAILY = "daily";// 日常任务
	public static final String TASK_DEPTH = "depth";// 深度任务
	public static final String TASK_OPEN = "open";// 激活任务
	public static final String TASK_DOWNLOADING = "downloading";// 正在下载
	public static final String TASK_UNINSTALL = "uninstall";// 下载完成未安装
	public static final String TASK_OPENQRCPA = "openqrcpa";// 打开程序（注册，留言）
	public static final String TASK_UNINSTALLQRCPA = "uninstallqrcpa";// 安装程序（注册，留言）

	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static TTTaskUILogic instance = null;

	private Context context;

	private TTTaskUILogic() {
	}

	public interface TaskCallBack {
		/**
		 * hasGetTask is passed through unchanged from SyncTTTaskOperator to the caller.
		 */
		void onSuccess(Map<String,List<TTTask>> taskMaps,boolean hasGetTask);
		void onFail(String msg);
	}

	public static TTTaskUILogic getInstance(Context context) {
		if (instance == null) {
			instance = new TTTaskUILogic();
		}
		instance.setContext(context);
		return instance;
	}

	/**
	 * 获取taks 返回结果
	 * @param callBack
	 */
	public void getTTTaskAllTypeList(final TaskCallBack callBack) {
		// Forwards both outcomes from SyncTTTaskOperator to the caller's callback without changing
		// them.
		SyncTTTaskOperator.getInstance(context).getTTTaskCpaList(
				new TaskCallBack() {

					@Override
					public void onSuccess(Map<String,List<TTTask>> taskMaps,boolean hasGetTask) {

						callBack.onSuccess(taskMaps,hasGetTask);
					}

					@Override
					public void onFail(String msg) {

						callBack.onFail(msg);
					}
				});
	}

	/**
	 * 下载
	 */
	public long TTTaskDownload(TTTask ttTask,
			DownloadManagerOperator.DownloadListener downloadListener) {
		// Stays -1 whenever the fallback downloader takes over before an id is assigned, so
		// callers can tell no download-manager id exists.
		long id = -1;

		// Writes the empty ".txt" marker before the download starts.
		createTTTaskInfo(ttTask.getName());

		final DownloadConfig downloadConfig = new DownloadConfig(
				ttTask.getDownload(), Constants.FILE_BOSSLOCK_AUTO_DOWNLOAD_APK,
				fileNameOf(ttTask.getName()) + APK, false);
		if (DownloadManagerOperator.getInstance(context).isCanDownload()) {
			try {
				id = DownloadManagerOperator.getInstance(context).download(
						downloadConfig);
				// Monitoring needs the id returned by the enqueue, so it must come after
				// download().
				DownloadManagerOperator.getInstance(context)
						.monitorDownloadStatus(context, id, downloadListener);
			} catch (DownloadManagerOperator.DownloadException e) {
				// If download() itself throws, id is still -1 when the fallback starts.
				downloadBySecond(ttTask, downloadListener);
			}
		} else {
			downloadBySecond(ttTask, downloadListener);
		}

		return id;
	}

	/**
	 * 释放监听
	 */
	public void recycleDownloadData() {
		DownloadManagerOperator.getInstance(context)
				.unMonitorDownloadStatus();

	}

	/**
	 * 备用下载器
	 */
	volatile HttpConnDownloadOperator loader;

	public void downloadBySecond(final TTTask ttTask,
			final DownloadManagerOperator.DownloadListener downloadListener) {
		// Each call creates a new operator and publishes it before the thread starts, so
		// exitDownloadBySecond can cancel even a thread that has not run yet. Only the latest
		// operator is kept.
		final HttpConnDownloadOperator operator = new HttpConnDownloadOperator();
		loader = operator;
		new Thread(new Runnable() {

			@Override
			public void run() {
				createTTTaskInfo(ttTask.getName());
				DownloadConfig downloadConfig = new DownloadConfig(
						ttTask.getDownload(),
						Constants.FILE_BOSSLOCK_AUTO_DOWNLOAD_APK,
						fileNameOf(ttTask.getName()) + APK, false);
				// 操作下载, unless exitDownloadBySecond has already set loader to null
				if (loader == null) {
					return;
				}
				// Uses the same directory and ".apk" name as the primary path, so getFile and the
				// existence checks find the result of either downloader.
				operator.startDownload(context, downloadConfig.getUrl(),
						downloadConfig.getSavePath(),
						downloadConfig.getSaveName(), 3,
						new HttpConnDownloadOperator.DownloadListener() {
							/**
							 * 失败回调，删除未完成的文件
							 */
							@Override
							public void onDownloadFailed(String fileName,
									int downloadSize, int fileSize,
									String msg) {
								// The caller's listener gets exactly one onFailed: the message
								// from the downloader when fileName is set, or a fixed message in
								// the else branch when it is null.
								if (downloadListener != null && fileName != null)
									downloadListener.onFailed(null, msg);

								if (fileName != null) {
									// Removes the partial file so a later existence check does not
									// treat it as a finished download.
									File file = new File(fileName);
									if (file.exists()) {
										file.delete();
									}

								} else {
									if (downloadListener != null)
										downloadListener.onFailed(null,
												"fileName 为空");

								}
							}

							/**
							 * 成功回调，fileName不为空，下载成功
							 */
							@Override
							public void onDownloadComplete(String fileName,
									int downloadSize, int fileSize) {
								// The first argument is null because this path has no
								// download-manager id.
								if (downloadListener != null)
									downloadListener.onComplete(null, fileName);
							}

							@Override
							public void onDownloading(int downloadSize,
									int fileSize) {
								if (downloadListener != null)
									downloadListener.onDownloading(null,
											downloadSize, fileSize);

							}

						});

			}

		}).start();

	}

	/**
	 * Returns true only if a fallback download was registered. Clearing loader makes a thread that
	 * has not yet started return before downloading.
	 */
	public boolean exitDownloadBySecond(TTTask ttTask) {
		boolean isExit = false;

		if (loader != null) {
			isExit = true;
			loader.exit(ttTask.getDownload());
			loader = null;

		}
		return isExit;
	}

	public boolean isDownloadingBySecond(TTTask ttTask) {
		boolean isDownloading = false;
		// Reports true only when both the ".ttmp" partial file exists and the DAO still holds rows
		// for the task's URL.
		File file = new File(Constants.FILE_BOSSLOCK_AUTO_DOWNLOAD_APK
				+ fileNameOf(ttTask.getName()) + APK + ".ttmp");
		if (file.exists()) {
			if (DownloadEntityDao.getInstance(context).getData(
					ttTask.getDownload()).size() > 0) {
				isDownloading = true;
			}
		}
		return isDownloading;
	}

	/**
	 * 安装
	 */
	public void InstallAPP(TTTask ttTask) {
		// Any exception from the install path, including a missing file, is dropped silently.
		try {
			InstallAPP(ttTask, Constants.FILE_BOSSLOCK_AUTO_DOWNLOAD_APK
					+ fileNameOf(ttTask.getName()) + APK);
		} catch (Exception e) {
		}
	}

	/**
	 * 安装
	 */
	public void InstallAPP(String type, TTTask ttTask) {
		try {
			InstallAPP(ttTask, Constants.FILE_BOSSLOCK_AUTO_DOWNLOAD_APK
					+ fileNameOf(ttTask.getName()) + APK, type);
		} catch (Exception e) {
		}

	}

	public void InstallAPP(TTTask ttTask, String fileName) {
		File file = new File(fileName);
		// Does nothing when the APK is absent; otherwise it starts the monitor service with false
		// before opening the installer.
		if (file.exists()) {
			TaskScheduling.getInstance(context).startTaskMonitorService(ttTask,
					false);
			installApp(file);
		}

	}
	
	/**
	 * Example: type "depth" starts the monitor with true, "type_extra" uses the one-argument
	 * overload, and any other value such as "daily" uses false. Unlike the two-argument overload,
	 * this one does not check that the file exists.
	 */
	public void InstallAPP(TTTask ttTask, String fileName,String type) {		
		if(type.equals(TASK_DEPTH)){
			TaskScheduling.getInstance(context)
			.startTaskMonitorService(ttTask, true);
		}else if(type.equals("type_extra")){
			TaskScheduling.getInstance(context)
			.startTaskMonitorService(ttTask);
		}else{
			TaskScheduling.getInstance(context)
			.startTaskMonitorService(ttTask,false);
		}
		installApp(new File(fileName));

	}

	/**
	 * 打开应用
	 */
	public void openAPP(TTTask ttTask,String type) {
		// "type_extra" uses the one-argument monitor overload; every other type starts it with
		// true before launching the package.
		if(type.equals("type_extra")){
			TaskScheduling.getInstance(context).startTaskMonitorService(ttTask);
		}else{
			TaskScheduling.getInstance(context).startTaskMonitorService(ttTask,true);
		}
		startActionByPkName(ttTask.getPkg());
	}

	public boolean ifCompleteFile(TTTask ttTask) {
		// Checks the finished ".apk" against the task's download URL through DownloadMd5Util.
		return DownloadMd5Util.getInstance().isCompleteFile(
				ttTask.getDownload(),
				Constants.FILE_BOSSLOCK_AUTO_DOWNLOAD_APK
						+ fileNameOf(ttTask.getName()) + APK);
	}

	public boolean ifCompleteFileOfDownloadManager(TTTask ttTask) {
		// Same check, applied to the download manager's "dmTmp" file instead of the final ".apk".
		return DownloadMd5Util.getInstance().isCompleteFile(
				ttTask.getDownload(),
				Constants.FILE_BOSSLOCK_AUTO_DOWNLOAD_APK
						+ fileNameOf(ttTask.getName()) + APK + "dmTmp");
	}

	public File getFile(TTTask ttTask) {
		return new File(Constants.FILE_BOSSLOCK_AUTO_DOWNLOAD_APK
				+ fileNameOf(ttTask.getName()) + APK);
	}

	public File getFileOfDownloadManager(TTTask ttTask) {
		return new File(Constants.FILE_BOSSLOCK_AUTO_DOWNLOAD_APK
				+ fileNameOf(ttTask.getName()) + APK
				+ "dmTmp");
	}

	/**
	 * 安装
	 * */
	public void installApp(File file) {
		try {
			final Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
					? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file)
					: Uri.fromFile(file);
			final Intent intent = new Intent(Intent.ACTION_VIEW);
			// NEW_TASK is needed because the context may not be an Activity; the read grant lets
			// the installer open the content URI.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void startActionByPkName(String packageName) {
		if (packageName != null) {
			// When no context has been set, the application context from NetDataInteraction is
			// used for both the lookup and the launch.
			final PackageManager pm = (context != null ? context : NetDataInteraction.getInstance().getAppContext()).getPackageManager();
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent = pm.getLaunchIntentForPackage(packageName);
			// A null result means the package is not installed or has no launcher activity, so
			// nothing is started.
			if (intent == null) {
				return;
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (context == null) {
				NetDataInteraction.getInstance().getAppContext()
						.startActivity(intent);
			} else {
				try {
					context.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public boolean isExistsinFile(TTTask ttTask) {
		File file = new File(Constants.FILE_BOSSLOCK_AUTO_DOWNLOAD_APK
				+ fileNameOf(ttTask.getName()) + APK);
		if (file.exists()) {
			return true;
		} else {
			return false;
		}

	}

	public boolean isExistsinFileOfDownloadedManager(TTTask ttTask) {
		File file = new File(Constants.FILE_BOSSLOCK_AUTO_DOWNLOAD_APK
				+ fileNameOf(ttTask.getName()) + APK
				+ "dmTmp");
		if (file.exists()) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * 删除任务的安装包和下载信息文件
	 * **/
	public void deleteTTTaskInfo(String cpaName) {
		// Removes both the package and its ".txt" marker; both paths use the same fileNameOf
		// result.
		FileUtils.deleteFile(Constants.FILE_BOSSLOCK_AUTO_DOWNLOAD_APK
				+ fileNameOf(cpaName) + APK);
		FileUtils.deleteFile(Constants.FILE_BOSSLOCK_AUTO_DOWNLOAD_APK
				+ fileNameOf(cpaName) + DOWNLOAD_INFO);
	}

	/**
	 * 创建任务的下载信息文件
	 * */
	public void createTTTaskInfo(String cpaName) {
		// The marker is created only if the download directory exists or can be made. An existing
		// marker is left untouched.
		if (FileUtils.initFilePath(Constants.FILE_BOSSLOCK_AUTO_DOWNLOAD_APK)) {
			File cpaFile = new File(Constants.FILE_BOSSLOCK_AUTO_DOWNLOAD_APK
					+ fileNameOf(cpaName) + DOWNLOAD_INFO);

			if (!cpaFile.exists()) {
				try {
					cpaFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 判断sd卡剩余的空间是否足够下载该应用
	 */
	public boolean isSDFreeDownload(final Activity activity, TTTask appInfo) {
		boolean isDownload = false;
		double needSpace = 0;
		try {
			// getSize() is read as megabytes; an unparsable or null size leaves needSpace at 0,
			// which always passes the check.
			needSpace = Double.parseDouble(appInfo.getSize());
		} catch (Exception e) {
		}
		// Example: size "12.5" gives 12.5 × 1024 × 1024 = 13,107,200, which is compared with
		// getSDFreeSize(). When it is larger, a dialog is shown and false is returned.
		if ((needSpace * 1024 * 1024) > FileUtils.getSDFreeSize()) {
			isDownload = false;
			new DialogManager(activity,
					2,
					new DialogManager.setOnButtonClick() {

						@Override
						public void onLeftButtonClick(DialogManager Dialog) {
							Dialog.dismiss();
						}

						@Override
						public void onRightButtonClick(DialogManager Dialog) {
							// The right button opens the system settings screen so the user can
							// free storage.
							Intent intent = new Intent(
									android.provider.Settings.ACTION_SETTINGS);
							ActivityUtils.startActivity(activity, intent);
							Dialog.dismiss();
						}

						@Override
						public void onImageViewClick(
								DialogManager Dialog) {

						}

						@Override
						public void onCenterButtonClick(
								DialogManager Dialog) {

						}
					})
					.setTwoButtonRes(R.drawable.item_botton_bg_selector,
							activity.getString(R.string.no_clear),
							R.drawable.item_botton_bg_selector,
							activity.getString(R.string.go_clear))
					.setToastRes(
							activity.getString(R.string.sd_dialog_title),
							activity.getString(R.string.dialog_need_clear_sd))
					.showDialog();
		} else {
			isDownload = true;
		}
		return isDownload;

	}

	/**
	 * Called on every getInstance, so the stored context always belongs to the most recent caller.
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * 任务名只取最后一段，文件始终位于下载目录内
	 */
	private static String fileNameOf(String name) {
		// Null gives null, which concatenation turns into a "null.apk" path. Example: "../x" or
		// "a/b/x" both give "x", so the file stays directly inside the download directory.
		if (name == null) {
			return null;
		}
		return new File(name).getName();
	}

}
