/*
 * Public entry point of the SDK. It is a lazily created singleton that checks credentials and
 * permissions, reports package scans, and fetches ad lists, details and score. It also runs the
 * download, install and app-open tasks. Most network calls first run checkIsInit, which reads the
 * app id and secret that init stores in SdkConfig, so init must come before them. Task JSON goes
 * through TaskParser, and a null TaskInfo means bad data. Downloads and timed tasks register inner
 * observers with the shared DownloadManager2 and CountDownManager. Those observers filter events
 * by package or app name and report through the one AdReporter before calling back.
 */
package com.valderen.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.valderen.sdk.model.TaskInfo;
import com.valderen.sdk.model.status.TaskStatus;
import com.valderen.sdk.api.base.ResultListener;
import com.valderen.sdk.api.error.ValdeRenSdkError;
import com.valderen.sdk.api.home.HomeApi;
import com.valderen.sdk.api.listing.DetailApi;
import com.valderen.sdk.api2.DeviceInfoProvider;
import com.valderen.sdk.config.DownloadPaths;
import com.valderen.sdk.config.SdkConfig;
import com.valderen.sdk.d.a.params.AdReporter;
import com.valderen.sdk.d.a.score.ScoreLoader;
import com.valderen.sdk.download.DownloadHost;
import com.valderen.sdk.download.DownloadManager2;
import com.valderen.sdk.download.DownloadObserver;
import com.valderen.sdk.download.SignedUrlBuilder;
import com.valderen.sdk.net.ApiClient;
import com.valderen.sdk.view.dialog.common.alert.PermissionDialog;
import com.valderen.sdk.task.InstallCheck;
import com.valderen.sdk.task.RadarScanner;
import com.valderen.sdk.task.TaskParser;
import com.valderen.sdk.task.TaskStateStore;
import com.valderen.sdk.timer.CountDownManager;
import com.valderen.sdk.timer.TimerListener;
import com.valderen.sdk.timer.TimerSource;
import com.valderen.sdk.util.ApplicationUtil;
import com.valderen.sdk.util.DeviceUtil;
import com.valderen.sdk.util.FileUtil;
import com.valderen.sdk.util.LocationUtil;
import com.valderen.sdk.util.ManifestUtil;
import com.valderen.sdk.util.PermissionUtil;
import com.valderen.sdk.util.ToastUtil;

public final class ValdeRenData {
	private static final String TAG = "ValdeRen";
	/**
	 * volatile lets a thread that skips the lock in getInstance see a fully built object rather
	 * than a partly initialised one.
	 */
	private static volatile ValdeRenData instance = null;
	/**
	 * The one reporter used for every server report: radar, first open, download OK, install and
	 * task completion.
	 */
	private AdReporter mAdReportModel = null;

	/**
	 * Private, so getInstance is the only way to obtain the object.
	 */
	private ValdeRenData() {
		// 不能被初始化
		mAdReportModel = new AdReporter();
	}

	/**
	 * 一般用于校验数据
	 * @param showBigToast
	 *            调试时提示开关
	 * @param showError
	 *            错误提示开关
	 */
	private final boolean checkIsInit(Context context, boolean showBigToast, boolean showError) {
		// 检查初始化
		String appId = SdkConfig.getInstance().getAppId(context, true);
		String appsecret = SdkConfig.getInstance().getAppSecret(context, true);
		// Either value empty fails with KEY_INVALID. The toast only shows when showError is set;
		// the log line is always written.
		if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appsecret)) {
			Log.e(TAG, getLogMsg(ValdeRenSdkError.KEY_INVALID.getCode(), ValdeRenSdkError.KEY_INVALID.getDescription()));
			if (showError) {
				ToastUtil.showToast(context, ValdeRenSdkError.KEY_INVALID.getDescription());
			}
			return false;
		}

		// 检查存储权限
		if (!PermissionUtil.hasStoragePermission(context)) {
			// Missing storage permission is fatal, unlike the phone-state check below.
			Log.e(TAG, getLogMsg(ValdeRenSdkError.PERMISSION_INVALID_SDCARD.getCode(),ValdeRenSdkError.PERMISSION_INVALID_SDCARD.getDescription()));
			if (showError) {
				ToastUtil.showToast(context, ValdeRenSdkError.PERMISSION_INVALID_SDCARD.getDescription());
			}
			return false;
		}

		// 检查手机状态权限
		boolean hasPhoneStatePermission=true;
		// These hold the phone-state error only so it can be logged as a warning further down.
		int expCode = 0;
		String expMsg = null;
		if (!PermissionUtil.hasPhoneStatePermission(context)) {
			hasPhoneStatePermission = false;
			expCode = ValdeRenSdkError.PERMISSION_INVALID_PHONE_STATUS.getCode();
			expMsg =ValdeRenSdkError.PERMISSION_INVALID_PHONE_STATUS.getDescription();
		}
		// 缺少手机状态权限只警告，不影响初始化结果
		if (hasPhoneStatePermission) {
			// The "all success" message needs every check, phone state included, to have passed.
			Log.i(TAG, "acme sdk init all success");
			if (showBigToast) {
				ToastUtil.showToast(context, "acme sdk init all success");
			}
		} else {
			Log.w(TAG, getLogMsg(expCode, expMsg));
		}
		return true;
	}

	/**
	 * The first null check keeps later calls lock-free. The second, inside the lock, stops two
	 * racing threads from each building an instance.
	 */
	public static ValdeRenData getInstance() {
		if (instance == null) {
			synchronized (ValdeRenData.class) {
				if (instance == null) {
					instance = new ValdeRenData();
				}
			}
		}
		return instance;
	}

	/**
	 * Joins code and message with "===", so code 5 and "bad" give "5===bad".
	 */
	private static String getLogMsg(int code, String msg) {
		return new StringBuilder().append(code).append("===").append(msg).toString();
	}

	//---- 普通CPA
	/**
	 * 上报任务完成，然后回调
	 */
	private final void reportCPAComplete(final Context context, final TaskInfo bean,final OnValdeRenTaskCountListener listener) {
		// Both outcomes pass the task's app name, not a caller task id, as the first listener
		// argument. The listener may be null.
		mAdReportModel.reportAppOpen(context, bean, new AdReporter.Callback2() {
			@Override
			public void onSuccess(String body) {
				if (listener != null) 
					listener.onComplete(bean.getAppName(), bean.getPackageName()); 
			}
			@Override
			public void onFaild(int code, String msg) {
				 if (listener != null) 
					 listener.onFailure(bean.getAppName(), code, msg); 
			}
		});
	}
	private final void reportRadar(final Context context, final boolean getList, final String taskType, final OnValdeRenRequestAdListener listener) {
		// On a failed check this returns without calling the listener, so the caller gets no
		// callback at all.
		if (!checkIsInit(context, false, false)) {
			Log.e(TAG, "ValdeRenSdk_初始化失败_acme"); return;
		}
		DeviceUtil.configureDialog(context, new PermissionDialog.RadarResultCallback() {
			@Override
			public void onResult(boolean granted) {
				// The granted flag is stored on the device info before the scan and report that
				// follow.
				DeviceInfoProvider.getDeviceInfo(context).setPermissionGranted(granted); //设置权限标识给信封用 
				StringBuilder apkBuilder = new StringBuilder();
				StringBuilder launchableBuilder = new StringBuilder();
				StringBuilder preInstBuilder = new StringBuilder();
				// scanPackages fills all three builders, which are sent as strings to the retrying
				// radar report.
				RadarScanner.scanPackages(context, apkBuilder, launchableBuilder, preInstBuilder);
				// 上报基本信息，然后请求列表
				mAdReportModel.reportRadarWithRetry(context, 
						apkBuilder.toString(), launchableBuilder.toString(),preInstBuilder.toString(), 
						new AdReporter.Callback2() {
							@Override
							public void onSuccess(String body) {
								// The list is only fetched when getList is true. From init it is
								// false, so a successful report does nothing more there.
								if (getList) {
									requestAdList(context, taskType, listener);
								}
							}
							@Override
							public void onFaild(int code, String msg) {
								// A failed radar report reaches the listener, which is null when
								// called from init.
								if (listener != null) listener.onFaild(code, msg);
							}
						});
			}
		});
	}
	/**
	 * Each call starts a new thread, so the file scan never blocks the caller.
	 */
	private void reportRadarExtra(final Context context) {
		// 上报完成雷达以外的数据
		new Thread(new Runnable() {
			public void run() {
				StringBuilder apkBuilder = new StringBuilder();
				StringBuilder launchableBuilder = new StringBuilder();
				StringBuilder preInstBuilder = new StringBuilder();
				// Data is reported only when scanFiles returns true, and the report passes no
				// callback.
				if (RadarScanner.scanFiles(context, apkBuilder, launchableBuilder,preInstBuilder)) {
					mAdReportModel.reportRadarData(context, launchableBuilder.toString(), preInstBuilder.toString(),null);
				}
			};
		}).start();
	}
	private final void requestAdList(Context context, String taskType, final OnValdeRenRequestAdListener listener) {
		// A new HomeApi per call. taskType is "1" from requestNormalAdList and "2" from
		// requestDeepAdList.
		HomeApi mHomeApi = new HomeApi();
		mHomeApi.fetchHome(context, taskType, 
				new ResultListener<String>() {
					@Override
					public void httpFailed(int code, String msg) {
						if (listener != null) { listener.onFaild(code, msg); }
					}
					@Override
					public void httpSuccess(String data) {
						if (listener != null) { listener.onSuccess(data); }
					}
				});
	}

	/**
	 * 初始化方法
	 */
	public final boolean init(Context context) {
		// Same as init(context, false): no tips on failure.
		return init(context, false);
	}
	/**
	 * Reads the id and secret from the manifest meta-data keys VALDEREN_APPID and VALDEREN_SECRETKEY.
	 * Missing values fail the key check later.
	 */
	public final boolean init(Context context, boolean showTips) {
		String appid = ManifestUtil.getMetaDataValue(context, "VALDEREN_APPID");
		String secret = ManifestUtil.getMetaDataValue(context, "VALDEREN_SECRETKEY");
		return init(context, appid, secret, showTips);
	}
	/**
	 * 初始化
	 * @param context
	 * @param appid
	 * @param secret
	 * @param showTips
	 * @return 是否已初始化
	 */
	public final boolean init(Context context, String appid, String secret, boolean showTips) {
		// isInit only turns true when the check passes, so after a failed init the next call
		// redoes the whole setup.
		if (!isInit) {
			SdkConfig.getInstance().setAppIdAndSecret(context, appid, secret);
			LocationUtil.getInstance().init(context); 
			// A WebView is built only to read its default user agent string, which ApiClient then
			// uses.
			WebView webView = new WebView(context);
			ApiClient.setUserAgent(webView.getSettings().getUserAgentString());
	
			// 数据检查是否合法
			if (checkIsInit(context, false, showTips)) {
				isInit = true; 
			}
		}else{
			Log.w(TAG, "已经初始化过了");
		}
		// 数据上报雷达
		reportRadar(context, false, "", null);  
		// Returns the flag, so any call after a successful init returns true. The radar report
		// above runs on every call, even repeated or failed ones, and re-runs the check itself.
		return isInit;
	}

	
	//---一般广告列表，或游戏广告列表
 
	/**
	 * 各种条件检查完成后 上报 广告雷达，然后请求广告列表
	 * 一般广告
	 * @param context
	 * @param listener
	 */
	public final void requestNormalAdList(Context context, final OnValdeRenRequestAdListener listener) {
		// Radar report, then the type "1" list through the listener. The extra file scan runs
		// alongside on its own thread.
		reportRadar(context, true, "1", listener);
		reportRadarExtra(context); 
	}
	
	//---深度列表
	/**
	 * 各种条件检查完成后 上报 广告雷达，然后请求广告列表
	 * 深度广告
	 * @param context
	 * @param listener
	 */
	public final void requestDeepAdList(Context context,final OnValdeRenRequestAdListener listener) {
		// Same flow as requestNormalAdList but with list type "2".
		reportRadar(context, true, "2", listener);
		reportRadarExtra(context);
	}

	//---下载安装
	/**
	 * APP下载 ，需要OnValdeRenDownloadListener LinsteningBack
	 * @param context
	 * @param json
	 */
	public final void downloadApp(Context context, String taskid, final String json, final OnValdeRenDownloadListener listener) {
		// 数据检查是否合法
		if (!checkIsInit(context, false, false)) {
			// Init failure returns without any listener call.
			Log.e(TAG, "ValdeRenSdk_初始化失败_acme"); return;
		}
		// 数据检查
		final TaskInfo bean = TaskParser.parseTask(json);
		if (bean == null) {
			// Unlike later events, a parse failure reports the caller's taskid.
			if (listener != null) listener.dFail(taskid, ValdeRenSdkError.DATA_ERROR.getCode(),ValdeRenSdkError.DATA_ERROR.getDescription());
			return;
		} 
		SignedUrlBuilder signedUrlBuilder = new SignedUrlBuilder();
		// The task's download URL is signed by SignedUrlBuilder before it is handed to the
		// manager.
		String fullurl = signedUrlBuilder.buildUrl(context, bean.getDownloadUrl());

		WrapDownloadObs wrapDownloadObs = new WrapDownloadObs(context, bean, listener);
		// The observer is added before the download starts. It filters by package name, so several
		// downloads can share the manager's listener list.
		DownloadManager2.getInstance().addListener(wrapDownloadObs);
		DownloadManager2.getInstance().download(context,
				bean.getPackageName(), fullurl,bean.getFileName());
	}
	/**
	 * One observer per download. It ignores events for other packages, stays registered through
	 * progress updates, and removes itself after success or failure.
	 */
	private class WrapDownloadObs implements DownloadObserver {
		private OnValdeRenDownloadListener listener;
		private Context context;
		private TaskInfo bean;

		public WrapDownloadObs(Context context, TaskInfo bean,OnValdeRenDownloadListener listener) {
			super();
			this.listener = listener;
			this.context = context;
			this.bean = bean;
		}
		@Override
		public void success(DownloadHost host, String pkgName, String file) {
			// On its own success it first reports download OK with no callback, then notifies the
			// listener, then unregisters.
			if (pkgName.equals(bean.getPackageName())) {
				// 上报下载OK，然后回调
				mAdReportModel.reportDownOk(context, bean, null);  
				if (listener != null)listener.dSuccess(bean.getAppName());  
				DownloadManager2.getInstance().removeListener(this); 
			}
		}
		@Override
		public void start(DownloadHost host, String pkgName, String file) {
			// 不需要
		}
		@Override
		public void update(DownloadHost host, String pkgName, String file, int progress) {
			if (pkgName.equals(bean.getPackageName())) {
				// Progress is passed through unchanged.
				if (listener != null) listener.dLoading(bean.getAppName(), progress);
			}
		}
		@Override
		public void fail(DownloadHost host, String pkgName, String file) {
			if (pkgName.equals(bean.getPackageName())) {
				// A failure is reported as DOWNLOAD_FAIL; the manager gives no reason here.
				if (listener != null) listener.dFail(bean.getAppName(), ValdeRenSdkError.DOWNLOAD_FAIL.getCode(),ValdeRenSdkError.DOWNLOAD_FAIL.getDescription());
				DownloadManager2.getInstance().removeListener(this);
			}
		}
	}

	/**
	 * 校验是否存在下载的apk文件
	 * @param json
	 * @return
	 */
	public final boolean hasTaskApk(String taskid, String json) {
		// 数据检查
		TaskInfo bean = TaskParser.parseTask(json);
		if (bean == null) {
			Log.e(TAG, ValdeRenSdkError.DATA_ERROR.getDescription()); return false;
		} 
		// 数据校验,文件不存在
		String destPath = DownloadPaths.getApkPath(bean.getFileName());
		// True only when the JSON parses and a file exists at the apk path built from its file
		// name.
		if (!FileUtil.fileExists(destPath)) {
			return false;
		}
		return true;
   }
	/**
	 * 删除不要的文件
	 * @param json
	 * @return
	 */
	public final boolean deleteTaskApk(String taskid, String json) {
		// 数据检查
		TaskInfo bean = TaskParser.parseTask(json);
		if (bean == null) {
			Log.e(TAG, ValdeRenSdkError.DATA_ERROR.getDescription());
			return false;
		} 
 
		String destPath = DownloadPaths.getApkPath(bean.getFileName());
		// A missing file returns false rather than counting as deleted; otherwise the result is
		// whatever deleteFile returns.
		if (!FileUtil.fileExists(destPath)) {
			return false;
		}
		return FileUtil.deleteFile(destPath);
   }
	
	/**
	 * 激活安装 ，不需要回调，安装时上报
	 * @param activity
	 * @param json
	 * @param requestCode 
	 * @return 是否已启动安装
	 */
	public final boolean installAppForResult(Activity activity, String taskid, String json, int requestCode) {
		// 数据检查
		if (!checkIsInit(activity, false, false)) {
			Log.e(TAG, "ValdeRenSdk_初始化失败_acme"); return false;
		}
		// 数据检查
		return installAppForResult(activity, null, taskid, json, requestCode);
	}
	/**
	 * The check uses fragment.getContext(), so it needs the fragment to be attached.
	 */
	public final boolean installAppForResult(Fragment fragment, String taskid, String json, int requestCode) {
		// 数据检查
		if (!checkIsInit(fragment.getContext(), false,false)) {
			Log.e(TAG, "ValdeRenSdk_初始化失败_acme");
			return false;
		}
		// 数据检查
		return installAppForResult(null, fragment, taskid, json, requestCode);
	}
	/**
	 * Exactly one of activity and fragment is non-null. An activity is used when present,
	 * otherwise the fragment.
	 */
	private boolean installAppForResult(Activity activity, Fragment fragment,String taskid, String json, int requestCode) {
		// 数据检查
		TaskInfo bean = TaskParser.parseTask(json);
		if (bean == null) {
			return false;
		} 
		String apkPath=DownloadPaths.getApkPath(bean.getFileName()); 
		// With no downloaded file this returns false and nothing is reported.
		if (!FileUtil.fileExists(apkPath)) {
			return false;
		} 
		//安装的时候，需要上报
		if (activity != null) {
			// The installer is started, then the install is reported with no callback. True means
			// the install was started, not that it finished.
			ApplicationUtil.installApk(activity, apkPath, requestCode); 
			mAdReportModel.reportInstall(activity, bean, null); 
		}else{
			ApplicationUtil.installApk(fragment, apkPath, requestCode); 
			mAdReportModel.reportInstall(fragment.getContext(), bean, null); 
		}
		return true;
	}
 

	//---开始任务 监听计数并回调
	/**
	 * 开始任务，并直接启动应用，包含任务数据验证，使用情况列表权限验证，启动成功后，注册回调
	 * @param context
	 * @param taskid
	 * @param json
	 * @param listener
	 */
	public void openAppStartTask(Context context, String taskid, String json, boolean showSettingPage,final OnValdeRenTaskCountListener listener) {
		// 数据检查
		final TaskInfo bean = TaskParser.parseTask(json);
		// No init check here. A bad JSON reports DATA_ERROR with the caller's taskid.
		if (bean == null) {
			if (listener != null) {
				listener.onFailure(taskid,ValdeRenSdkError.DATA_ERROR.getCode(),ValdeRenSdkError.DATA_ERROR.getDescription());
			}
			return;
		}

		// 第一步，判断条件是否合法

		String pkgName = bean.getPackageName();
		// Only tasks whose status equals TaskStatus.TODAY can proceed.
		if (!bean.getStatus().equals(TaskStatus.TODAY)) {
			if (listener != null) {
				listener.onFailure(taskid,ValdeRenSdkError.TASK_ERROR_NOT_TODAY.getCode(),ValdeRenSdkError.TASK_ERROR_NOT_TODAY.getDescription());
			}
			return;
		} 
		if (!ApplicationUtil.isPackageInstalled(context, pkgName)) {
			if (listener != null) {
				listener.onFailure(taskid, ValdeRenSdkError.OPEN_ERROR_APP_NOT_INSTALL.getCode(),ValdeRenSdkError.OPEN_ERROR_APP_NOT_INSTALL.getDescription());
			}
			return;
		}
		// 第二步，检查任务步骤，不通过则提示
		boolean isChannelOk = InstallCheck.checkChannels(context,pkgName, bean.getChannels());
		// A failed channel check shows a warning and returns without calling the listener.
		if (!isChannelOk) {
			InstallCheck.showTaskWarning(context, bean);
			return;
		}
		
		// 第三步，检查使用情况权限
 		if (!PermissionUtil.hasUsageStatsPermission(context)) { // 权限验证错误
 			Log.e(TAG, getLogMsg(ValdeRenSdkError.PERMISSION_INVALID_APP_USAGE.getCode(),
					ValdeRenSdkError.PERMISSION_INVALID_APP_USAGE.getDescription()));
			// With showSettingPage the settings screen opens and the listener is not called;
			// otherwise it gets the permission error.
			if (showSettingPage) {
				PermissionUtil.requestUsageStatsPermission(context);
			} else {
				if (listener != null) {
					listener.onFailure(taskid, ValdeRenSdkError.PERMISSION_INVALID_APP_USAGE.getCode(),ValdeRenSdkError.PERMISSION_INVALID_APP_USAGE.getDescription());
				}
			}
			return;
		} 
		// 第四步，发送点击上报
		mAdReportModel.reportFirstOpen(context, bean, null); // 数据上报

		// 第五步，开始启动触发任务，并上报给服务器
		// 第5.1步，判断应用的状态，是否完成了任务
		int taskState = TaskStateStore.getTaskState(context, bean.getAppName(), bean.getTaskType());
		// A saved state of 0 goes straight to the completion report without launching the app. Any
		// other value becomes the starting count for startCount. runTimeCounting keeps overwriting
		// the saved value, so a later call resumes from the last saved count.
		if (taskState == 0) {
			reportCPAComplete(context, bean, listener);
		} else {
			ApplicationUtil.launchApp(context, pkgName);
			// 启动应用后注册计时回调并开始计时
	 		WrapRunTimeObs wrapRunTimeObs = new WrapRunTimeObs(context, bean, listener);
			// The observer is registered before counting starts, keyed by the app name that
			// startCount also receives.
			CountDownManager.getInstance().addListener(wrapRunTimeObs);
			CountDownManager.getInstance().startCount(context, bean.getAppName() ,pkgName, taskState);

		}
	}
	/**
	 * Timer events go to every listener, so callbacks filter by app name. The observer leaves the
	 * timer once its own count finishes or is cancelled (a new start of the app cancels the old count).
	 */
	private class WrapRunTimeObs implements TimerListener {
 		private OnValdeRenTaskCountListener listener;
		private Context context;
		private TaskInfo bean;
		/**
		 * False until runTimeCountStart sees this observer's app name. runTimeCountCancel only
		 * acts once it is true.
		 */
		private boolean started;

		public WrapRunTimeObs(Context context, TaskInfo bean,OnValdeRenTaskCountListener listener) {
			super();
			this.listener = listener;
			this.context = context;
			this.bean = bean;
		}

		@Override
		public void runTimeOnResume(TimerSource host, String appName,String pkgName) {
		}

		@Override
		public void runTimeOnPause(TimerSource host, String appName,String pkgName) {
		}

		@Override
		public void runTimeCounting(TimerSource host, String appName,String pkgName, int current) {
			// Events for other apps are ignored. Each tick is saved so openAppStartTask can
			// resume, and the listener gets the app name as its task id.
			if (bean.getAppName().equals(appName)) {
				// 必须保存变量
				TaskStateStore.saveTaskState(context, appName, current);
				if (listener != null)
					listener.onLegalCounting(appName, pkgName, current); 
			}
		}

		@Override
		public void runTimeCountCancel(TimerSource host, String appName,String pkgName, int current) {
			// Its own count was cancelled (paused, or restarted by a later openAppStartTask, whose new
			// observer has not started yet): this observer is done.
			if (started && bean.getAppName().equals(appName)) {
				CountDownManager.getInstance().removeListener(this);
			}
		}

		@Override
		public void runTimeCountFinish(TimerSource host, String appName,String pkgName) {
			// 结束了咯，通过APPNAME 判断
			if (bean.getAppName().equals(appName)) {
				// Removes itself first, then reports completion through reportCPAComplete.
				CountDownManager.getInstance().removeListener(this);
				// 上报结束完成任务
				reportCPAComplete(context, bean, listener);
			}
		}

		@Override
		public void runTimeAllCanceled(TimerSource host) {
			
		}

		@Override
		public void runTimeCountStart(TimerSource host, String appName,
				String pkgName) {
			if (bean.getAppName().equals(appName)) {
				// Marks that this observer's own count has begun.
				started = true;
			}
		}
		
		
		
	}

	//查询积分
	public void queryScore(Context context, final OnValdeRenRequestAdListener listener){
		// Init failure returns with no listener call.
		if (!checkIsInit(context, false, false)) {
			Log.e(TAG, "ValdeRenSdk_初始化失败_acme"); return;
		}
		ScoreLoader mLoader = new ScoreLoader(); 
		mLoader.getScore(context, new ResultListener<String>(){
			@Override
			public void httpFailed(int code, String msg) {
				if(listener != null) 
					listener.onFaild(code, msg);
			}
			@Override
			public void httpSuccess(String body) {
				if(listener != null) 
					listener.onSuccess(body);
			}
		});
	}
	//退出清理内存
	public void quit(){
		// Stops location updates, cancels downloads and pauses counts. It leaves isInit and the
		// singleton as they are, so init is not needed again after quit.
		LocationUtil.getInstance().stopLocationUpdates();
		DownloadManager2.getInstance().cancelAll();
		CountDownManager.getInstance().pauseAll();
	}
	//请详情
	public final void requestAdDetail(Context context, String taskid, String json,final OnValdeRenRequestAdListener listener) {
		// 数据检查
		if (!checkIsInit(context, false, false)) {
			Log.e(TAG, "ValdeRenSdk_初始化失败_acme"); return;
		}
		// The JSON is only checked for parsing; the detail request itself is keyed by taskid.
		TaskInfo bean = TaskParser.parseTask(json);
		if (bean == null) {
			if (listener != null) { listener.onFaild(ValdeRenSdkError.DATA_ERROR.getCode(),ValdeRenSdkError.DATA_ERROR.getDescription());}
			return;
		} 
		DetailApi mDetailApi = new DetailApi();
		mDetailApi.fetchDetail(context, taskid, new ResultListener<String>() {
			@Override
			public void httpFailed(int code, String msg) {
				if (listener != null){ listener.onFaild(code, msg); }
			}
			@Override
			public void httpSuccess(String data) {
				if (listener != null){ listener.onSuccess(data);}
			}
		});
	}
	//是否已经初始化
	private boolean isInit = false;
}
