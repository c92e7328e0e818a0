/*
 * Downloads an update APK and hands it to the system installer once its MD5 matches the value in
 * the update info. download chooses a path by network type: on Wi-Fi it goes straight to
 * downloadByMine, and otherwise showNetRemindDialog asks first and its left button calls
 * downloadByMine. downloadByMine uses DownloadManagerOperator when isCanDownload allows it, and
 * otherwise falls back to httpDownloadBossluck on a worker thread. Both routes save to the same
 * directory and file name and report through the caller's Handler: what=1 with a 0–100 percent as
 * obj, 0 after the installer is launched, and 1000 on failure.
 */
package com.evvalio.unlock.boss.client.updateVersion;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.text.TextUtils;

import com.evvalio.unlock.boss.Constants;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.obj.UpdateInfoGetFromS;
import com.obvelia.common.model.download.downloadmanager.DownloadConfig;
import com.obvelia.common.model.download.downloadmanager.DownloadInfo;
import com.obvelia.common.model.download.downloadmanager.DownloadManagerOperator;
import com.obvelia.common.model.download.httpconnection.HttpConnDownloadOperator;
import com.obvelia.common.utils.Md5Utils;
import com.obvelia.common.utils.NetUtils;
import com.obvelia.common.views.dialog.DialogManager;

import java.io.File;

/**
 * 自更新工具类
 */
public class BosslockerUpdateOperator{
	
	private static final String TAG = BosslockerUpdateOperator.class.getSimpleName();
	
	/**
	 * Reassigned by every getInstance call, so it holds the most recently created operator.
	 */
	public static BosslockerUpdateOperator instance;
	/**
	 * Context for network checks, downloads, dialogs and the install intent; showNetRemindDialog's
	 * right button finishes it.
	 */
	private Activity activity;
	
	private DownloadManagerOperator downloadManagerOperator;
	/**
	 * Id returned by DownloadManagerOperator.download and passed to monitorDownloadStatus so the
	 * listener is tied to this download.
	 */
	private long downloadId;
	
	/**
	 * Builds a new operator on each call rather than reusing the existing instance.
	 */
	public static BosslockerUpdateOperator getInstance(Activity context){
		instance  = new BosslockerUpdateOperator(context);
		return instance;
	}
	
	public BosslockerUpdateOperator(Activity activity){
		this.activity = activity;
	}
	
	public void download(final UpdateInfoGetFromS updateInfo, final Handler handler, final ProgressDialog progressDialog) {
		// Only Wi-Fi skips the prompt; any other connection, or none, goes to the warning dialog.
		boolean netState = NetUtils.getInstance(activity).isPhoneCurrWifiOpen();
		if (netState) {
			downloadByMine(updateInfo, handler, progressDialog);
		}else {
			showNetRemindDialog(updateInfo, handler, progressDialog);
		}
	}

	public void downloadByMine(final UpdateInfoGetFromS updateInfo,
			final Handler handler, final ProgressDialog progressDialog) {
		// Shown before a downloader is chosen, so both routes start from a reset bar (see
		// UpdateInfoUtils.showProgressDialog).
		UpdateInfoUtils.showProgressDialog(progressDialog);
		boolean isCanDownload = DownloadManagerOperator.getInstance(activity).isCanDownload();
		// When the download manager route is not available, the else branch uses the plain HTTP
		// downloader instead.
		if (isCanDownload) {
			DownloadManagerOperator.DownloadListener downloadListener = new DownloadManagerOperator.DownloadListener() {
				
				
				@Override
				public void onReady(DownloadInfo downloadInfo) {
				}
				
				@Override
				public void onDownloading(DownloadInfo info, int count, int pos) {
					// The percent is count divided by pos, times 100, clamped to 0–100: count 512
					// and pos 2048 give 25. With pos 0 the float division gives Infinity, which is
					// clamped to 100, or NaN when count is also 0, which casts to 0.
					float num = (float)count/pos;
					int resultPercent = (int)(num * 100);
					if (resultPercent < 0) {
						resultPercent = 0;
					}else if(resultPercent > 100){
						resultPercent = 100;
					}
					if (handler != null) {
						handler.sendMessage(handler.obtainMessage(1, resultPercent));
					}
				}
				
				@Override
				public void onPause(DownloadInfo downloadInfo) {
				}
				
				@Override
				public void onComplete(DownloadInfo dinfo, String path) {
					File file = new File(path);
					String encodedHash = null;
					try {
						// Installing needs both an existing file and a non-empty expected MD5;
						// otherwise 1000 is sent and the file is left in place.
						if (file.exists()&& TextUtils.isEmpty(updateInfo.getMd5()) == false) {
							encodedHash = Md5Utils.getFileMD5String(file);
							if (updateInfo.getMd5().equals(encodedHash)) {
								UpdateInfoUtils.installApp(file, activity);
								if (handler != null) {
									handler.sendEmptyMessage(0);
								}
								
							}else {
								// On a hash mismatch the file is removed, so a later attempt does
								// not find a corrupt APK at the same path.
								if (file.exists()) {
									file.delete();
								}
								if (handler != null) {
									handler.sendEmptyMessage(1000);
								}
							}
						} else if (handler != null) {
							handler.sendEmptyMessage(1000);
						}
					} catch (Exception e) {
						// Exceptions from hashing or installing are only printed, and the handler
						// receives no message for this outcome.
						e.printStackTrace();
					}
				}

				@Override
				public void onFailed(DownloadInfo dinfo, String reason) {
					// Removes any partial file that the download manager recorded before reporting
					// 1000.
					if (dinfo.getLocal_filename() != null) {
						File file = new File(dinfo.getLocal_filename());
						if(file.exists()){
							file.delete();
						}
					}
					if (handler != null) {
						handler.sendEmptyMessage(1000);
					}
				}
			};
			// With no update info or an empty URL, nothing is enqueued and no message is sent,
			// even though the progress dialog is already showing.
			if (updateInfo != null && !TextUtils.isEmpty(updateInfo.getApkUrl())) {
				DownloadConfig config = new DownloadConfig(updateInfo.getApkUrl(), Constants.FILE_BOSSLOCK_DOWNLOAD,
						"bosslocker.apk", false);
				downloadManagerOperator = DownloadManagerOperator.getInstance(activity);
				try {
					downloadId = downloadManagerOperator.download(config);
				} catch (Exception e) {
					e.printStackTrace();
					if (handler != null) {
						handler.sendEmptyMessage(1000);
					}
					return;
				}
				downloadManagerOperator.monitorDownloadStatus(activity, downloadId, downloadListener);
			}
		}else {
			httpDownloadBossluck(handler,updateInfo,progressDialog);
		}
	}
	
	//用自己的下载器下载更新文件
	public void httpDownloadBossluck(final Handler handler, final UpdateInfoGetFromS updateInfo, ProgressDialog progressDialog) {
		UpdateInfoUtils.showProgressDialog(progressDialog);
		// Runs on a new thread, so the listener callbacks arrive off the UI thread; progress and
		// results reach the UI through the Handler, which delivers them on its own looper.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				if (updateInfo != null && !TextUtils.isEmpty(updateInfo.getApkUrl())) {
					DownloadConfig config = new DownloadConfig(updateInfo.getApkUrl(), Constants.FILE_BOSSLOCK_DOWNLOAD,
							"bosslocker.apk", false);
					HttpConnDownloadOperator loader = new HttpConnDownloadOperator();
					// Uses the same URL, directory and file name as the download manager route, so
					// both routes write the same file.
					loader.startDownload(activity, config.getUrl(), config.getSavePath(), config.getSaveName(), 3, new HttpConnDownloadOperator.DownloadListener() {
						
						@Override
						public void onDownloading(int count, int pos) {
							float num = (float)count/pos;
							int resultPercent = (int)(num * 100);
							if (resultPercent < 0) {
								resultPercent = 0;
							}else if(resultPercent > 100){
								resultPercent = 100;
							}
							if (handler != null) {
								handler.sendMessage(handler.obtainMessage(1, resultPercent));
							}
						}
						
						@Override
						public void onDownloadFailed(String path, int count,
								int pos, String msg) {
							if (path != null) {
								File file = new File(path);
								if (file.exists()) {
									file.delete();
								}
								
							}
							if (handler != null) {
								handler.sendEmptyMessage(1000);
							}
						}
						
						@Override
						public void onDownloadComplete(String path, int count,
								int pos) {
							try {
								if (updateInfo != null) {
									File file = new File(path);
									if (file.exists() && TextUtils.isEmpty(updateInfo.getMd5()) == false) {
										
										String encodedHash = Md5Utils.getFileMD5String(file);
										if (updateInfo.getMd5().equals(encodedHash)) {
											UpdateInfoUtils.installApp(file, activity);
											if (handler != null) {
												handler.sendEmptyMessage(0);
											}
										}else {
											file.delete();
											handler.sendEmptyMessage(1000);
										}
									} else if (handler != null) {
										handler.sendEmptyMessage(1000);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}
		}).start();
		
	}
	
	//显示网络提示框
	public void showNetRemindDialog(final UpdateInfoGetFromS updateInfo, final Handler handler,final ProgressDialog progressDialog){
		// The dialog cannot be cancelled, so the user must pick a button: the left one continues
		// with downloadByMine over mobile data, and the right one dismisses the dialog and
		// finishes the activity.
		DialogManager dialogManager = new DialogManager(activity, 2, new DialogManager.setOnButtonClick() {
			
			@Override
			public void onRightButtonClick(DialogManager dialog) {
				dialog.dismiss();
				activity.finish();
				
			}
			
			@Override
			public void onLeftButtonClick(DialogManager dialog) {
				dialog.dismiss();
				downloadByMine(updateInfo, handler, progressDialog);
			}
			
			@Override
			public void onImageViewClick(DialogManager dialog) {
				
			}
			
			@Override
			public void onCenterButtonClick(DialogManager dialog) {
				
			}
		});
		dialogManager.setCanCancel(false)
		.setTwoButtonRes(R.drawable.item_botton_bg_selector, "继续下载", R.drawable.dialog_bt_left_color, "退出下载")
		.setToastRes("提示", "您当前处于非WIFI状态下, 继续下载运营商会收取您的流量费.")
		.showDialog();
	}
}
