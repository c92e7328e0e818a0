/*
 * Wraps the Umeng update agent for optional upgrades. Each entry point adjusts agent settings,
 * starts a check or a silent download, and registers a listener through isNeedTpUpdate that maps
 * the agent's status code to an UpdateCallback. When an update is found, showUpdateDialog offers
 * install or download, reusing a package already saved under apkPath by its MD5. All agent calls
 * use the context given at construction.
 */
package com.galrozo.update.version;

import android.content.Context;
import android.os.Environment;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.common.views.dialog.DialogManager;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateConfig;
import com.umeng.update.UpdateResponse;

import java.io.File;

/**
 * 基于Umeng更新检测
 */
public class YoumengUpdateVersionUtils {

	private static final String TAG = YoumengUpdateVersionUtils.class.getSimpleName();

	private boolean DEBUG = true;

	/**
	 * Folder where downloaded packages are looked up. showUpdateDialog appends new_md5 and .apk,
	 * so an MD5 of abc becomes <external storage>/download/.um/apk/abc.apk.
	 */
	private String apkPath = Environment.getExternalStorageDirectory() + "/download/.um/apk/";

	private Context mContext;

	public YoumengUpdateVersionUtils(Context context) {
		mContext = context;
	}

	/**
	 * 判断是否使用友盟升级
	 */
	public boolean isNeedTpUpdate(final UpdateCallback callback) {
		// This value never changes, so the method always returns false; the real answer arrives
		// later through the callback.
		boolean isUpdate = false;
		UmengUpdateAgent.setDefault();
		UpdateConfig.setDebug(false);
		// Auto popup is turned off so that the listener, not the agent, decides whether a dialog
		// is shown.
		UmengUpdateAgent.setUpdateAutoPopup(false);

		// 返回参数
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {

				// Only status 0 reports an update with its response. Statuses 1, 2 and 3 report
				// none with null, and any other code produces no callback at all.
				switch (updateStatus) {
				case 0: // has update
					callback.update(true, updateInfo);
					break;
				case 1: // has no update
					callback.update(false, null);
					break;
				case 2: // none wifi
					callback.update(false, null);
					break;
				case 3: // time out
					callback.update(false, null);
					break;
				default:
					break;
				}
			}

		});
		return isUpdate;
	}

	/**
	 * 自动更新,再wifi下有更新提示
	 */
	public void UpdateByAuto() {
		UmengUpdateAgent.update(mContext);
	}

	/**
	 * 强制更新,无论在什么网络下都会提示
	 */
	public void UpdateByForce() {
		UmengUpdateAgent.forceUpdate(mContext);
	}

	/**
	 * 后台更新，仅仅在wifi下下载数据,不决定是否存在,需要模拟回掉,判断是否有升级
	 */
	public void UpdateBySilent() {
		UmengUpdateAgent.silentUpdate(mContext);
	}

	// ------------------------------------------------------------------------------------------------------------------------
	/**
	 * 连接wifi状态下,更新版本
	 */
	public void updateForWifi() {
		// 后台下载
		UmengUpdateAgent.silentUpdate(mContext);
		// 检测并弹 框
		isNeedTpUpdate(new UpdateCallback() {
			// On Wi-Fi the package downloads silently in the background while this listener
			// decides whether to prompt; a negative or failed check is logged.
			@Override
			public void update(boolean isupdate, UpdateResponse updateInfo) {
				if (!isupdate) {
					YmengLogUtils.update_um_net_error(mContext);
				} else {
					if (updateInfo != null) {
						showUpdateDialog(updateInfo);
					}
				}
			}
		});
	}

	/**
	 * 非wifi状态下,需要弹框说明
	 */
	public void updateForNet() {
		UmengUpdateAgent.setDefault();
		UpdateConfig.setDebug(false);
		// Allows the check on mobile networks too, since checkUpdate takes this path when Wi-Fi is
		// off.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UpdateByAuto();

		isNeedTpUpdate(new UpdateCallback() {
			@Override
			public void update(boolean isupdate, UpdateResponse updateInfo) {
				if (!isupdate) {
					YmengLogUtils.update_um_net_error(mContext);
				} else {
					if (updateInfo != null) {
						showUpdateDialog(updateInfo);
					}
				}
			}
		});
	}

	/* 返回数据处理 */
	public void updateForUpgrade() {
		// Same steps as updateForNet, except that a missing update is not logged.
		UmengUpdateAgent.setDefault();
		UpdateConfig.setDebug(false);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UpdateByAuto();

		isNeedTpUpdate(new UpdateCallback() {
			@Override
			public void update(boolean isupdate, UpdateResponse updateInfo) {
				if (isupdate && updateInfo != null) {
					showUpdateDialog(updateInfo);
				}
			}
		});
	}

	// --------------------------------------------------------------------------------------------------------------------------
	/**
	 * 显示安装升级浮层
	 * 
	 * @param updateInfo
	 */
	public void showUpdateDialog(final UpdateResponse updateInfo) {
		DialogManager dialogManager = new DialogManager(mContext, 2, new DialogManager.setOnButtonClick() {

			@Override
			public void onLeftButtonClick(DialogManager dialog) {
				dialog.dismiss();
			}

			@Override
			public void onRightButtonClick(DialogManager dialog) {
				// Installs a package already saved under the response's MD5; otherwise asks the
				// agent to download it.
				String path = apkPath + updateInfo.new_md5 + ".apk";
				File file = new File(path);
				if (file.exists()) {
					UmengUpdateAgent.startInstall(mContext, file);
				}else{
					UmengUpdateAgent.downloadedFile(mContext, updateInfo);
					UmengUpdateAgent.startDownload(mContext, updateInfo);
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
		// The left button declines and only closes the dialog; the right one installs or
		// downloads. The body text is the response's update log.
		dialogManager.setTwoButtonRes(R.drawable.dialog_bt_left_color, "狠心拒绝", R.drawable.item_botton_bg_selector, "马上升级").setToastRes("新版本报道", updateInfo.updateLog).showDialog();
	}
}
