/*
 * Drives the app's upgrade flow on top of the Umeng update agent. checkUpdate first asks an online
 * config parameter whether a forced upgrade applies; if not, it hands off to
 * YoumengUpdateVersionUtils for an optional prompt chosen by Wi-Fi state. The forced path checks
 * through the agent, shows a dialog that offers only exit or update, and downloads through the
 * agent with a progress dialog, retrying on failure. After repeated failures it falls back to a
 * direct HTTP download on a background thread, which reports back through a Handler. All dialogs
 * and the progress field share the one activity given at construction.
 */
package com.galrozo.update.version;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.Constants;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.updateVersion.UpdateInfoUtils;
import com.evvalio.unlock.boss.client.utils.ActivityManageFinish;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.common.model.download.downloadmanager.DownloadConfig;
import com.obvelia.common.model.download.httpconnection.HttpConnDownloadOperator;
import com.obvelia.common.utils.NetUtils;
import com.obvelia.common.utils.PhoneUtils;
import com.obvelia.common.views.dialog.DialogManager;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import java.io.File;

/**
 * 友盟检测更新,自己实现下载
 */
public class UmengUpgradeVersionOperator {
	// 实例
	private static UmengUpgradeVersionOperator instance = null;
	// 窗口
	private Activity bossMainActivity;
	// 友盟检测更新
	private YoumengUpdateVersionUtils updateVersionUtils;
	// 下载进度
	private ProgressDialog progressDialog;

	/**
	 * Counts failed agent downloads for this instance. doDownloadForcedUpdate offers a retry
	 * dialog for failures one to four and switches to downloadByMine on the fifth. It is only ever
	 * incremented, but getInstance builds a fresh instance, so each new operator starts again at
	 * zero.
	 */
	private int failCount = 0;
	// 下载失败
	private static final int DOWN_FAIL = -1;
	// 下载成功
	private static final int DOWN_SUCCESS = 0;
	// 下载进行
	private static final int DOWN_UPDATE = 1;

	/**
	 * Built with the no-argument constructor, so it is bound to the Looper of the thread that
	 * creates this object. downloadByMine's worker thread posts DOWN_* messages here, so the
	 * progress dialog and the activity are touched only on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case DOWN_FAIL:
			case DOWN_SUCCESS:
				// Failure and success are handled alike: the progress dialog closes and the
				// activity finishes. The activity is finished only when a progress dialog has been
				// created.
				if (progressDialog != null) {
					progressDialog.dismiss();
					if (bossMainActivity != null) {
						bossMainActivity.finish();
					}
				}
				break;
			case DOWN_UPDATE:
				if (progressDialog != null) {
					// msg.obj carries the percent clamped to 0..100, boxed as an Integer by
					// onDownloading.
					progressDialog.setProgress(((Integer) msg.obj).intValue());
				}
				break;
			default:
				break;
			}
		}
	};

	public static UmengUpgradeVersionOperator getInstance(Activity bossMainActivity) {
		// Every call replaces the static instance with a new operator bound to the given activity,
		// so any earlier failCount and progressDialog state is dropped.
		instance = new UmengUpgradeVersionOperator(bossMainActivity);
		instance.updateVersionUtils = new YoumengUpdateVersionUtils(bossMainActivity);
		return instance;
	}

	private UmengUpgradeVersionOperator(Activity bossMainActivity) {
		this.bossMainActivity = bossMainActivity;
	}

	// ----------------------------------强制升级-----------------------------------------------------------------------------------------
	/**
	 * 更新版本
	 */
	public void checkUpdate() {
		YmengLogUtils.update_um(bossMainActivity);
		// A forced upgrade skips the Wi-Fi check entirely. Otherwise Wi-Fi picks the
		// silent-download path, and any other connection picks the prompt-first path.
		boolean isNeedForcedUpdate = needForcedUpdate();
		if (!isNeedForcedUpdate) {
			boolean isWifiOpen = NetUtils.getInstance(bossMainActivity).isPhoneCurrWifiOpen();
			if (!isWifiOpen) {
				updateVersionUtils.updateForNet();
			} else {
				updateVersionUtils.updateForWifi();
			}
		} else {
			updateForForced();
		}
	}

	/**
	 * 云参数强制更新
	 */
	public boolean needForcedUpdate() {
		// A missing or empty parameter means no forced upgrade. A non-empty one is passed,
		// together with the literal version, to PhoneUtils.judgeVersion, and its answer is
		// returned unchanged.
		String old_upgrade_version = OnlineConfigAgent.getInstance().getConfigParams(bossMainActivity, "upgrade_version");
		boolean isForcedUpdate = false;
		if (!TextUtils.isEmpty(old_upgrade_version)) {
			isForcedUpdate = PhoneUtils.judgeVersion(old_upgrade_version, "1.5.8.1");
		}
		return isForcedUpdate;
	}

	// ---------------------------------内部逻辑--------------------------------------------------------------------------------------------
	/**
	 * 检测升级
	 */
	public void updateForForced() {
		// The listener is installed before forceUpdate starts the check, so the agent's result
		// reaches it. Only a positive result that carries a response opens the forced dialog; a
		// no-update or failed check shows nothing.
		updateVersionUtils.isNeedTpUpdate(new UpdateCallback() {
			@Override
			public void update(boolean isupdate, final UpdateResponse updateInfo) {
				if (isupdate && updateInfo != null) {
					showForcedUpdateDialog(updateInfo);
				}
			}
		});
		updateVersionUtils.UpdateByForce();
	}

	// 强制升级
	private void showForcedUpdateDialog(final UpdateResponse updateInfo) {
		// The left button is exit and the right is update, as the labels set below show.
		DialogManager dialogManager = new DialogManager(bossMainActivity, 2, new DialogManager.setOnButtonClick() {
			@Override
			public void onLeftButtonClick(DialogManager dialog) {
				// Broadcasts the close action, finishes tracked activities and ends the process,
				// so declining a forced upgrade leaves no way to continue in the app.
				bossMainActivity.sendBroadcast(new Intent("bc_action_close_app"));
				ActivityManageFinish.getInstance(bossMainActivity).exit(bossMainActivity);
				System.exit(0);// 正常退出
				Runtime.getRuntime().exit(0);// 退出虚拟机
				android.os.Process.killProcess(android.os.Process.myPid());// 正常退出
				System.gc(); // 清内存
			}

			@Override
			public void onRightButtonClick(DialogManager dialog) {
				// A package the agent already downloaded for this response is installed straight
				// away. Otherwise, on Wi-Fi the download starts at once, and on any other network
				// showNetRemindDialog asks for confirmation first. The dialog is dismissed in
				// every branch.
				File file = UmengUpdateAgent.downloadedFile(bossMainActivity, updateInfo);
				if (file != null && file.exists()) {
					UmengUpdateAgent.startInstall(bossMainActivity, file);
					bossMainActivity.finish();
				} else {
					boolean isWifiOpen = NetUtils.getInstance(bossMainActivity).isPhoneCurrWifiOpen();
					if (isWifiOpen) {
						doDownloadForcedUpdate(updateInfo);
					} else {
						showNetRemindDialog(updateInfo);
					}
				}
				dialog.dismiss();
			}

			@Override
			public void onCenterButtonClick(DialogManager dialog) {
			}

			@Override
			public void onImageViewClick(DialogManager dialog) {
			}
		});
		// Cancelling the forced dialog finishes the activity instead of returning the user to the
		// app.
		dialogManager.setCancelListen(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// 关闭窗口
				bossMainActivity.finish();
			}
		});

		dialogManager.setTwoButtonRes(R.drawable.item_botton_bg_selector, "退出", R.drawable.item_botton_bg_selector, "更新").setToastRes("温馨提示", "报告,您必须升级才能正常使用")
				.setCenterTextGravity(Gravity.LEFT).showDialog();
	}

	// 非wifi状态下的相关提示
	public void showNetRemindDialog(final UpdateResponse updateInfo) {
		DialogManager dialogManager = new DialogManager(bossMainActivity, 2, new DialogManager.setOnButtonClick() {
			@Override
			public void onLeftButtonClick(DialogManager dialog) {
				dialog.dismiss();
				doDownloadForcedUpdate(updateInfo);
			}

			@Override
			public void onRightButtonClick(DialogManager dialog) {
				dialog.dismiss();
				// 关闭窗口
				bossMainActivity.finish();
			}

			@Override
			public void onCenterButtonClick(DialogManager dialog) {
			}

			@Override
			public void onImageViewClick(DialogManager dialog) {
			}
		});
		// The dialog cannot be cancelled, so the user must choose continue, which starts the agent
		// download, or quit, which finishes the activity.
		dialogManager.setCanCancel(false).setTwoButtonRes(R.drawable.item_botton_bg_selector, "继续下载", R.drawable.dialog_bt_left_color, "退出下载")
				.setToastRes("提示", "您当前处于非WIFI状态下, 继续下载运营商会收取您的流量费.").showDialog();
	}

	// 强制新版本更新
	public void doDownloadForcedUpdate(final UpdateResponse updateInfo) {
		// 显示下载浮层
		showProgressDialog();
		// The listener is set again on every attempt, after showProgressDialog has run, because
		// each callback here dereferences progressDialog.
		UmengUpdateAgent.setDownloadListener(new UmengDownloadListener() {
			@Override
			public void OnDownloadStart() {
				progressDialog.setProgress(0);
			}

			@Override
			public void OnDownloadUpdate(int progress) {
				progressDialog.setProgress(progress);
			}

			@Override
			public void OnDownloadEnd(int result, String file) {
				progressDialog.dismiss();
				// A result of 1 is treated as success and the returned path is installed; any
				// other value counts as a failure.
				if (result == 1) {
					UmengUpdateAgent.startInstall(bossMainActivity, new File(file));
					// 关闭窗口
					bossMainActivity.finish();
				} else {
					// 下载失败
					YmengLogUtils.update_um_download_error(bossMainActivity, "下载失败");
					failCount++;
					// Example: the first four failures take failCount from 1 to 4 and show the
					// retry dialog each time. The fifth makes it 5 and switches to the direct
					// download, which does not go through the agent.
					if (failCount <= 4) {
						showDownloadFailDialog(updateInfo);
					} else {
						YmengLogUtils.update_um_download_error(bossMainActivity, "下载失败");
						downloadByMine();
					}
				}
			}

		});
		UmengUpdateAgent.startDownload(bossMainActivity, updateInfo);
	}

	// 下载失败
	private void showDownloadFailDialog(final UpdateResponse updateInfo) {
		DialogManager dialogManager = new DialogManager(bossMainActivity, 2, new DialogManager.setOnButtonClick() {
			@Override
			public void onLeftButtonClick(DialogManager dialog) {
				// Retry starts only when some network is available. Without one, a toast is shown
				// and the dialog stays open for another try.
				boolean isNetWork = NetUtils.getInstance(bossMainActivity).hasNetWork();
				if (isNetWork) {
					dialog.dismiss();
					doDownloadForcedUpdate(updateInfo);
				} else {
					BossApplication.showToast(bossMainActivity.getString(R.string.client_no_net_info));
				}
			}

			@Override
			public void onRightButtonClick(DialogManager dialog) {
				dialog.dismiss();
				// 关闭窗口
				bossMainActivity.finish();
			}

			@Override
			public void onCenterButtonClick(DialogManager dialog) {
			}

			@Override
			public void onImageViewClick(DialogManager dialog) {
			}
		});
		// The dialog cannot be cancelled, so retry or quit are the only ways out.
		dialogManager.setTwoButtonRes(R.drawable.item_botton_bg_selector, "重试", R.drawable.dialog_bt_left_color, "退出").setToastRes("提示", "由于未知原因,您的本次升级失败了.").setCanCancel(false)
				.showDialog();
	}

	private void showProgressDialog() {
		// Builds a new dialog on every call and replaces the field, so the handler and listeners
		// update the most recent one. The themed constructor is used only from Ice Cream Sandwich
		// onward.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			progressDialog = new ProgressDialog(bossMainActivity, ProgressDialog.THEME_HOLO_LIGHT);
		} else {
			progressDialog = new ProgressDialog(bossMainActivity);
		}
		// The max of 100 matches the percent range clamped in onDownloading.
		progressDialog.setMax(100);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// Subtracting the current progress moves the bar back to zero.
		progressDialog.incrementProgressBy(-progressDialog.getProgress());
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// 关闭窗口
				bossMainActivity.finish();
			}
		});
		// The back key may cancel the dialog, which finishes the activity through the cancel
		// listener, but touches outside the dialog do not.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	// 使用自己服务器下载
	private void downloadByMine() {
		showProgressDialog();
		// The download runs on its own thread and reports only through handler messages.
		new Thread(new Runnable() {
			public void run() {
				// Saves to Constants.FILE_BOSSLOCK_DOWNLOAD as bosslocker.apk from a fixed
				// address, not from the agent's response.
				DownloadConfig downloadConfig = new DownloadConfig("https://www.appvendor.example/huodong/bosslocker.apk", Constants.FILE_BOSSLOCK_DOWNLOAD, "bosslocker.apk", false);
				HttpConnDownloadOperator loader = new HttpConnDownloadOperator();
				loader.startDownload(bossMainActivity, downloadConfig.getUrl(), downloadConfig.getSavePath(), downloadConfig.getSaveName(), 3, new HttpConnDownloadOperator.DownloadListener() {

					@Override
					public void onDownloadFailed(String path, int threadID, int filesize, String msg) {
						// The partially downloaded file is deleted before DOWN_FAIL closes the
						// progress dialog and finishes the activity.
						if (path != null) {
							File file = new File(path);
							if (file.exists()) {
								file.delete();
							}
						}
						if (handler != null) {
							handler.sendEmptyMessage(DOWN_FAIL);
						}
					}

					// Installation starts before DOWN_SUCCESS is sent; that message then dismisses
					// the progress dialog and finishes the activity.
					@Override
					public void onDownloadComplete(String path, int threadID, int filesize) {
						// 下载完成,打开安装界面
						UpdateInfoUtils.installApp(new File(path), bossMainActivity);
						// 通知关闭进度框
						if (handler != null) {
							handler.sendEmptyMessage(DOWN_SUCCESS);
						}
					}

					@Override
					public void onDownloading(int threadID, int percent) {
						float num = (float) threadID / percent;
						int result = (int) (num * 100);
						// The result is clamped into 0..100 to fit the progress dialog's max.
						if (result < 0) {
							result = 0;
						} else if (result > 100) {
							result = 100;
						}
						if (handler != null) {
							handler.sendMessage(handler.obtainMessage(DOWN_UPDATE, Integer.valueOf(result)));
						}
					}
				});
			}
		}).start();
	}
}
