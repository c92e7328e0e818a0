/*
 * Drives one task's action label, progress bar and submit button through the open, install,
 * download, continue, downloading and failed states. The constructor calls initview, which reads
 * the task's detail type: "open" wires the label to launch the detail URL in the default browser,
 * and "download" posts getStatusRunnable to decide the starting label. The label text is the
 * shared state: each click branches on it, and updataCommit enables submit from it. Both download
 * engines report through downloadListener, whose callbacks become handler messages that set the
 * label and progress on the handler's thread.
 */
package com.evvalio.unlock.boss.client.ttkaifazu.gaokai;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.Constants;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.model.highPrice.entity.HighPriceTaskData;
import com.evvalio.unlock.boss.client.ui.activities.highprice.EditHighPriceTaskActivity;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.client.utils.HignPickLogicUtis;
import com.evvalio.unlock.boss.obj.BlackList;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.common.model.download.downloadmanager.DownloadInfo;
import com.obvelia.common.model.download.downloadmanager.DownloadManagerOperator;
import com.obvelia.common.utils.NetUtils;
import com.obvelia.common.utils.logPrint.LogType;
import com.obvelia.common.utils.logPrint.LogUtils;
import com.obvelia.common.views.dialog.DialogManager;

import java.io.File;

/**
 * 高价任务下载安装工具
 * 每个apk下载状态包括（打开、安装、下载MB、继续下载、下载中、下载失败），优先使用downloadManager下载
 */
public class MyHignPickDownloadUtils {
	/**
	 * Appended to the task name under the auto-download directory to form the path that install
	 * uses.
	 */
	public final static String APK = ".apk";// apk文件后缀格式
	/**
	 * Set from TTTaskDownload's return value or from an existing DownloadManager entry; set back
	 * to -1 on complete or failure.
	 */
	private long downloadId = -1;// 当前下载的downloadId保存信号
	private LinearLayout btn_commit_hign;// btn_提交
	private ProgressBar download_progressBar;
	private HighPriceTaskData taskData;
	private TextView tv_download;
	private Activity context;
	/**
	 * Guard for the two background methods, so each switch between the normal and transparent look
	 * happens once per transition.
	 */
	private boolean isCanDownload = false; // 下载状态判断
	/**
	 * Starts true and is flipped by every WHAT_DOWNLOAD_FAILED message.
	 */
	private boolean isDownloadByDownloadManager = true; // 判断是否使用DownManger下载

	// =======================handler状态=======================
	private static final int WAHT_CHECKED_ERROR = 10001;// 状态错误
	private static final int WAHT_CHECKED_SUCCESS = 10002; // 状态正常
	private static final int WHAT_DOWNLOAD_COMPLETE = 10003; // 下载完成
	private static final int WHAT_DOWNLOAD_FAILED = 10004; // 下载失败
	private static final int WHAT_DOWNLOADING = 10005; // 下载中

	private DownloadManagerOperator downloadManagerOperator; // 高价任务下载操作类

	// ===========================初始化数据==========================
	public MyHignPickDownloadUtils(ProgressBar download_progressBar,
			HighPriceTaskData taskData, TextView tv_download, Activity context,
			LinearLayout btn_commit_hign) {
		super();
		this.download_progressBar = download_progressBar;
		this.taskData = taskData;
		this.tv_download = tv_download;
		this.btn_commit_hign = btn_commit_hign;
		this.context = context;
		// Runs after field initializers, so handler, getStatusRunnable and downloadListener
		// already exist when initview posts.
		initview();
	}

	public static MyHignPickDownloadUtils getInstance(
			ProgressBar download_progressBar, HighPriceTaskData taskData,
			TextView tv_download, LinearLayout btn_commit_hign, Activity context) {
		// This always builds a new object, so it is not a cached singleton. The parameter order
		// differs from the constructor: the button comes before the context here.
		return new MyHignPickDownloadUtils(
				download_progressBar, taskData, tv_download, context,
				btn_commit_hign);
	}

	// ========================= 初始化界面========================
	public void initview() {
		downloadManagerOperator = DownloadManagerOperator
				.getInstance(context);
		// A null task or null detail type leaves both buttons as the layout set them;
		// getTaskDataConfig is assumed non-null.
		if (taskData != null
				&& taskData.getTaskDataConfig().getDetailType() != null) {
			// For "open" with an empty URL nothing is wired, so the label keeps no click listener.
			if (taskData.getTaskDataConfig().getDetailType().equals("open")) {
				if (!TextUtils.isEmpty(taskData.getTaskDataConfig()
						.getDetailUrl())) {
					openBrowser();
				}
			} else if (taskData.getTaskDataConfig().getDetailType()
					.equals("download")) {// 判断任务类型
				// Sets isCanDownload to true and resets the progress bar to 0 before the status
				// check runs.
				setTextViewDownloadNomalColor(download_progressBar);// 按钮状态颜色
				// Posted rather than run inline, so the check runs later on the handler's looper;
				// removeDownload can cancel it before then.
				handler.post(getStatusRunnable);
			}
		}
	}

	// =======================打开网页类型任务=======================
	public void openBrowser() {
		tv_download.setText(context.getString(R.string.lockmanger_open));
		tv_download.setBackgroundResource(R.drawable.newhign_task_bottombtn);
		// Submit is enabled directly here, without the updataCommit text check.
		setCanCommit(); // 允许提交
		tv_download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { // 打开默认浏览器
				BossApplication.getPhoneUtils().StartDefaultBrower(
						context,
						taskData.getTaskDataConfig()
								.getDetailUrl());
			}
		});
	}

	/**
	 * tv_download点击监听，按当前按钮文字对应的状态处理
	 */
	public void setHignPickButton() {
		// Replaces any earlier listener. Each click reads the current label, so the branch follows
		// whatever the last state update wrote.
		tv_download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String txt = tv_download.getText().toString();
				// Open, install, continue, failed and downloading need exact matches with the
				// string resources. Start-download matches the download text plus "MB", so it
				// accepts both "down"+size+"MB" from the status check and "down(size MB)" from
				// WAHT_CHECKED_ERROR.
				if (txt.equals(context.getString(R.string.lockmanger_open))) {
					// 打开apk
					HignPickLogicUtis.getInstance(context)
							.openAPP(taskData);
				} else if (txt.equals(context
						.getString(R.string.lockmanger_anzhuang))) {
					// 安装apk
					HignPickLogicUtis.getInstance(context)
							.installApp(
									new File(
											Constants.FILE_BOSSLOCK_AUTO_DOWNLOAD_HIGHAPK
													+ taskData.getName()
													+ MyHignPickDownloadUtils.APK));
				} else if (txt.contains(context
						.getString(R.string.lockmanger_down))
						&& txt.contains("MB")) {
					// 下载MB
					tv_download.setText(context
							.getString(R.string.lockmanger_downing)); // 正在下载中
					// 判断SD卡是否有足够空间
					if (!HignPickLogicUtis.getInstance(
							context)
							.isSDFreeDownload(context, taskData)) {
						// On a failed space check the label becomes the failed text, so the next
						// click goes to the retry branch below.
						tv_download
								.setText(context
										.getString(R.string.lockmanger_downfail));
						// 下载失败统计
						YmengLogUtils.highPriceDetailFailCount(
								context, taskData.getName(),
								"下载失败");
						if (LogUtils.isLogSwitch()) {
							LogUtils
									.getInstance(context)
									.printf("log_file_model_task",
											"高价下载失败", "失败原因",
											LogType.ERROR,
											"reason: " + "SD卡空间不足");
						}
					} else {
						// The DownloadManager path returns an id that is kept. The second engine
						// returns none, so downloadId stays unchanged.
						if (isDownloadByDownloadManager) { // 优先使用downloadManager下载
							downloadId = HignPickLogicUtis
									.getInstance(context)
									.TTTaskDownload(taskData, downloadListener);
						} else {
							HignPickLogicUtis
									.getInstance(context)
									.downloadBySecond(taskData, downloadListener);
						}
					}
				} else if (txt
						.equals(context
								.getString(R.string.lockmanger_continue_down))) {
					// 边看边下
					tv_download.setText(context
							.getString(R.string.lockmanger_downing)); // 正在下载中
					if (!HignPickLogicUtis.getInstance(
							context)
							.isSDFreeDownload(context, taskData)) {
						tv_download
								.setText(context
										.getString(R.string.lockmanger_downfail));
						// 下载失败统计
						YmengLogUtils.highPriceDetailFailCount(
								context, taskData.getName(),
								"下载失败");
						if (LogUtils.isLogSwitch()) {
							LogUtils
									.getInstance(context)
									.printf("log_file_model_task",
											"高价下载失败", "失败原因",
											LogType.ERROR,
											"reason: " + "SD卡空间不足");
						}
					} else {
						// Continue always uses the second engine, whatever
						// isDownloadByDownloadManager holds.
						HignPickLogicUtis.getInstance(
								context)
								.downloadBySecond(taskData,
										downloadListener);// 边看边下下载
					}
				} else if (txt.equals(context
						.getString(R.string.lockmanger_downfail))) {
					tv_download.setText(context
							.getString(R.string.lockmanger_downing)); // 正在下载中
					if (!HignPickLogicUtis.getInstance(
							context)
							.isSDFreeDownload(context, taskData)) {
						tv_download
								.setText(context
										.getString(R.string.lockmanger_downfail));
						// 下载失败统计
						YmengLogUtils.highPriceDetailFailCount(
								context, taskData.getName(),
								"下载失败");
						if (LogUtils.isLogSwitch()) {
							LogUtils
									.getInstance(context)
									.printf("log_file_model_task",
											"高价下载失败", "失败原因",
											LogType.ERROR,
											"reason: " + "SD卡空间不足");
						}
					} else {
						// 下载失败重新下载
						if (isDownloadByDownloadManager) {
							// Retry uses the engine picked by the last failure, which flipped the
							// flag.
							downloadId = HignPickLogicUtis.getInstance(
									context).TTTaskDownload(taskData,
									downloadListener);
						} else {
							HignPickLogicUtis.getInstance(context)
									.downloadBySecond(taskData, downloadListener);
						}
					}
				} else if (txt.equals(context
						.getString(R.string.lockmanger_downing))) {
					// 正在下载状态
				}
			}
		});
		// Sets the submit state once for the label as it is when the listener is attached.
		updataCommit();
	}

	// ============================功能实现回调===========================
	// 高价任务状态检查
	Runnable getStatusRunnable = new Runnable() {

		@Override
		public void run() {
			if (tv_download != null) {
				// Checks in priority order: installed package, local APK, active DownloadManager
				// entry, partial second-engine download, then a fresh download label.
				if (BossApplication
						.getPhoneUtils()
						.isExistsAppByPkgName(
								taskData
										.getTaskDataConfig()
										.getDetailPackage())) {
					tv_download
							.setText(context
									.getString(R.string.lockmanger_open));
					updataCommit();
				} else if (HignPickLogicUtis
						.getInstance(context)
						.isExistsinFile(taskData)) {
					tv_download
							.setText(context
									.getString(R.string.lockmanger_anzhuang));
					if (NetUtils.getInstance(context)
							.hasNetWork()) {
						// The file completeness check runs off the main thread. An incomplete APK
						// sends WAHT_CHECKED_ERROR, which sets the label back to download, and the
						// file is then deleted.
						new Thread(new Runnable() {
							@Override
							public void run() {
								if (!HignPickLogicUtis
										.getInstance(context)
										.ifCompleteFile(taskData)) {
									if (handler != null) {
										handler.sendEmptyMessage(WAHT_CHECKED_ERROR);
									}
									File file = HignPickLogicUtis
											.getInstance(context)
											.getFile(taskData);
									if (file.exists()) {
										file.delete();// 数据不完整删除
									}
								}
							}
						}).start();
					}
					updataCommit();
				} else {
					// Looks up an unfinished DownloadManager entry for the same URL so a running
					// download is shown and followed again.
					DownloadInfo downloadInfo = downloadManagerOperator
							.getDownloadingInfoByUrl(taskData
									.getTaskDataConfig()
									.getDetailUrl());
					if (downloadInfo != null) {
						tv_download
								.setText(context
										.getString(R.string.lockmanger_downing));
						// Keeps the found entry's id and adds downloadListener to it, so its
						// progress and result reach handler like a new download.
						downloadId = downloadInfo.get_id();
						downloadManagerOperator
								.monitorDownloadStatus(context,
										downloadInfo.get_id(),
										downloadListener);
					} else {
						if (HignPickLogicUtis
								.getInstance(context)
								.isDownloadingBySecond(taskData)) {
							tv_download
									.setText(context
											.getString(R.string.lockmanger_continue_down));
						} else {
							tv_download
									.setText(context
											.getString(R.string.lockmanger_down)
											+ taskData
													.getTaskDataConfig()
													.getDetailSize() + "MB");
							// A finished DownloadManager file is renamed to the install path; only
							// a successful rename sends WAHT_CHECKED_SUCCESS to show install. A
							// failed rename deletes the file, and the label stays on download.
							if (HignPickLogicUtis
									.getInstance(context)
									.isExistsinFileOfDownloadedManager(
											taskData)) {
								new Thread(new Runnable() {
									@Override
									public void run() {
										if (HignPickLogicUtis
												.getInstance(
														context)
												.ifCompleteFileOfDownloadManager(
														taskData)) {
											File file = HignPickLogicUtis
													.getInstance(
															context)
													.getFileOfDownloadManager(
															taskData);
											if (file.exists()) {
												if (file.renameTo(HignPickLogicUtis
														.getInstance(
																context)
														.getFile(
																taskData))) {
													if (handler != null) {
														handler.sendEmptyMessage(WAHT_CHECKED_SUCCESS);
													}
												} else {
													file.delete();
												}
											}
										}
									}
								}).start();
							}
						}
					}
					updataCommit();
				}
				// Attached after the label is chosen. The runnable is not posted again, so later
				// changes come only from handler messages.
				setHignPickButton();
			}

		}
	};

	// 下载回调
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Codes outside the five constants are ignored.
			switch (msg.what) {
			case WAHT_CHECKED_ERROR:
				if (tv_download != null) {
					tv_download
							.setText(context
									.getString(R.string.lockmanger_down)
									+ "("
									+ taskData.getTaskDataConfig().getDetailSize()
									+ "MB)");
					updataCommit();
				}
				break;
			case WAHT_CHECKED_SUCCESS:
				if (tv_download != null) {
					tv_download
							.setText(context
									.getString(R.string.lockmanger_anzhuang));
					updataCommit();
				}
				break;
			case WHAT_DOWNLOADING:// 正在下载中
				// Holds the boxed int from onDownloading, already clamped to 0–100.
				int progress = (Integer) msg.obj;
				// Clears the background only on the first progress message after a normal-color
				// reset.
				setTextViewDownloadColor();
				tv_download.setText("下载" + progress + "%");
				updateProgress(download_progressBar, progress);
				updataCommit();
				break;
			case WHAT_DOWNLOAD_COMPLETE:
				tv_download.setText(context
						.getString(R.string.lockmanger_anzhuang));
				// Restores the normal background and resets the progress bar to 0, only if it was
				// transparent.
				setTextViewDownloadNomalColor(download_progressBar);
				updataCommit();
				break;
			case WHAT_DOWNLOAD_FAILED:
				setTextViewDownloadNomalColor(download_progressBar);// 按钮状态颜色
				tv_download.setText(context
						.getString(R.string.lockmanger_downfail));
				updataCommit();
				// Each failure switches the engine used the next time a download starts from the
				// "MB" label, alternating between DownloadManager and downloadBySecond. The retry
				// from the failure label uses the same engine choice.
				if (isDownloadByDownloadManager) {
					isDownloadByDownloadManager = false;
				} else {
					isDownloadByDownloadManager = true;
				}
				break;
			}
		}
	};

	// 下载进度监听
	private DownloadManagerOperator.DownloadListener downloadListener = new DownloadManagerOperator.DownloadListener() {
		@Override
		public void onReady(DownloadInfo downloadInfo) {
		}

		@Override
		public void onDownloading(DownloadInfo downloadInfo,
				int downloadPosition, int downloadContentLength) {
			// Example: 3,145,728 of 12,582,912 bytes gives 0.25, so 25. A zero length gives NaN
			// (cast to 0) or Infinity (cast to Integer.MAX_VALUE, clamped to 100). A negative
			// length clamps to 0.
			float fProgress = ((float) downloadPosition / (float) downloadContentLength);
			int progress = (int) (fProgress * 100);
			if (progress < 0) {
				progress = 0;
			} else if (progress > 100) {
				progress = 100;
			}
			if (handler != null) {// 进度回调
				// The progress travels as the message's obj so handleMessage can unbox it.
				Message message = handler
						.obtainMessage(WHAT_DOWNLOADING, progress);
				handler.sendMessage(message);
			}
		}

		@Override
		public void onPause(DownloadInfo downloadInfo) {
		}

		@Override
		public void onComplete(DownloadInfo downloadInfo, String filePath) {
			// The label update is queued to handler, but the install call below runs right away on
			// the callback's thread.
			if (handler != null) {
				// 完成
				handler.sendMessage(handler
						.obtainMessage(WHAT_DOWNLOAD_COMPLETE));
			}

			// 下载完成后安装
			HignPickLogicUtis.getInstance(context)
					.installApp(new File(filePath));
			downloadId = -1;
		}

		@Override
		public void onFailed(DownloadInfo downloadInfo, String error) {
			if (handler != null) {
				handler.sendMessage(handler.obtainMessage(WHAT_DOWNLOAD_FAILED));
			}
			// Cleared before logging, so a thrown logging error cannot leave a stale id.
			downloadId = -1;
			if (LogUtils.isLogSwitch()) {
				LogUtils.getInstance(context).printf("log_file_model_task",
						"高价下载失败", "失败原因", LogType.ERROR,
						"reason: " + error);
			}
		}
	};

	// tv_download颜色改变
	public void setTextViewDownloadColor() {
		// Runs only when isCanDownload is true, then clears it so repeated progress messages do
		// nothing.
		if (isCanDownload) {
			isCanDownload = false;
			tv_download.setBackgroundColor(Color.TRANSPARENT);
		}
	}

	// tv_download 下载正常status改变
	public void setTextViewDownloadNomalColor(ProgressBar download_progressBar) {
		// Runs only when isCanDownload is false, so the progress bar is reset once per return to
		// normal.
		if (!isCanDownload) {
			isCanDownload = true;
			tv_download
					.setBackgroundResource(R.drawable.newhign_task_download_bottombtn);
			download_progressBar.setProgress(0);
		}
	}

	// 下载进度显示
	public void updateProgress(ProgressBar download_progressBar, int progress) {
		// A null bar is skipped.
		if (download_progressBar != null) {
			download_progressBar.setProgress(progress);
		}
	}

	// =======================底部按钮设置=================================
	// 按钮可提交
	public void setCanCommit() {
		// Replaces any earlier submit listener.
		btn_commit_hign
				.setBackgroundResource(R.drawable.newitem_botton_bg_selector);
		btn_commit_hign.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isCanCommit returns true for a blacklisted task, which stops here after its
				// dialog. Otherwise the task goes to the edit screen as the "highPriceTaskData"
				// extra.
				if (!isCanCommit()) {
					ActivityUtils.finishActivity(context);
					Intent intent = new Intent(context,
							EditHighPriceTaskActivity.class);
					intent.putExtra("highPriceTaskData", taskData);
					ActivityUtils.startActivity(context, intent);
				}
			}
		});
	}

	// 按钮不可提交
	public void setNoCanCommit() {
		btn_commit_hign
				.setBackgroundResource(R.drawable.newdialog_bt_round_type);
		btn_commit_hign.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The disabled button still reacts to clicks, with a hint to download and install
				// first.
				BossApplication.showToast("下载、安装后方可提交任务");
			}
		});
	}

	// 底部按钮是否可提交
	public void updataCommit() {
		String txt = tv_download.getText().toString();
		// Tests for the two characters separately, so any label holding both enables submit. An
		// empty label disables it.
		if (!TextUtils.isEmpty(txt) && txt.contains("打") && txt.contains("开")) {
			setCanCommit();
		} else {
			setNoCanCommit();
		}
	}
	/**
	 * 黑名单判断：存在黑名单时弹窗提示，返回true表示拦截提交
	 */
	public boolean isCanCommit(){
		if (taskData != null) {
			if (taskData.getTaskDataConfig().getBlackList() != null) {
				BlackList blackList = taskData.getTaskDataConfig().getBlackList();
				// A dialog of type 1 whose left and right buttons only dismiss it.
				new DialogManager(context, 1, new DialogManager.setOnButtonClick() {
					@Override
					public void onRightButtonClick(DialogManager dialog) {
						dialog.dismiss();
					}

					@Override
					public void onLeftButtonClick(DialogManager dialog) {
						dialog.dismiss();
					}

					@Override
					public void onImageViewClick(DialogManager dialog) {
					}

					@Override
					public void onCenterButtonClick(DialogManager dialog) {
					}
				}).setToastRes("温馨提示", blackList.getMessage())
						.setOneButtonRes(R.drawable.newitem_botton_bg_selector, "知道了").showDialog();
				// A non-null blacklist always blocks submit, whatever its message is.
				return true;
			}
		}
		return false;
	}
	// 移除状态检查
	public void removeDownload() {
		// Cancels only a status check still pending. Background file threads and active downloads
		// keep running and can still post to handler.
		handler.removeCallbacks(getStatusRunnable);
	}
}
