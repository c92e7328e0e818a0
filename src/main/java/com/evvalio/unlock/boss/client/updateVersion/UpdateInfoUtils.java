/*
 * Shared helpers for the update flow. They provide a forced-update entry point, two
 * non-cancellable failure dialogs, a launcher for the system installer, a reset-and-show for the
 * progress dialog, and a converter that turns an '&'-separated update log into lines. Both update
 * classes in this package use installApp, showProgressDialog and initStringMessage.
 */
package com.evvalio.unlock.boss.client.updateVersion;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.utils.ActivityManageFinish;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.common.utils.NetUtils;
import com.obvelia.common.views.dialog.DialogManager;
import com.umeng.update.UpdateResponse;
import com.galrozo.update.version.UmengUpgradeVersionOperator;
import com.galrozo.update.version.UpdateCallback;
import com.galrozo.update.version.YoumengUpdateVersionUtils;

import java.io.File;

public class UpdateInfoUtils {

	private final static String TAG = UpdateInfoUtils.class.getSimpleName();

	//强制更新方法
	public static void updateForForced(final Activity context) {
		// The callback is registered before UpdateByForce starts the check; when it reports an
		// upgrade with a non-null response, the retry/exit dialog is shown.
		YoumengUpdateVersionUtils updateVersionUtils = new YoumengUpdateVersionUtils(context);
		updateVersionUtils.isNeedTpUpdate(new UpdateCallback() {
			@Override
			public void update(boolean upgrade, final UpdateResponse updateInfo) {
				if (upgrade) {
					if (updateInfo != null) {
						showDownloadFailDialog(updateInfo,context);
					}
				}
			}
		});
		updateVersionUtils.UpdateByForce();
	}

	//强制更新下载失败对话框
	private static void showDownloadFailDialog( final UpdateResponse updateInfo,final Activity context) {
		DialogManager dialogManager = new DialogManager(context, 2, new DialogManager.setOnButtonClick() {

			@Override
			public void onRightButtonClick(DialogManager dialog) {
				dialog.dismiss();
				// Exit sends a close-app broadcast, finishes the tracked activities, then ends the
				// process.
				context.sendBroadcast(new Intent("bc_action_close_app"));
				ActivityManageFinish.getInstance(context).exit(context);
				System.exit(0);
				Runtime.getRuntime().exit(0);
				android.os.Process.killProcess(android.os.Process.myPid());
				System.gc();
			}

			@Override
			public void onLeftButtonClick(DialogManager dialog) {
				if (NetUtils.getInstance(context).hasNetWork()) {
					dialog.dismiss();
					UmengUpgradeVersionOperator.getInstance(context).doDownloadForcedUpdate(updateInfo);
				}else {
					BossApplication.showToast(context.getString(R.string.client_no_net_info));
				}
			}

			@Override
			public void onImageViewClick(DialogManager dialog) {

			}

			@Override
			public void onCenterButtonClick(DialogManager dialog) {

			}
		});
		dialogManager.setTwoButtonRes(R.drawable.item_botton_bg_selector, "重试", R.drawable.dialog_bt_left_color, "退出")
				.setToastRes("提示", "由于未知原因,您的本次升级失败了.")
				.setCanCancel(false)
				.showDialog();
	}

	/**
	 * Retry logs an event and calls checkUpdate without dismissing the dialog; exit only dismisses
	 * it.
	 */
	public static void showDownloadFailDialog(final Activity context) {
		DialogManager dialogManager = new DialogManager(context, 2, new DialogManager.setOnButtonClick() {

			@Override
			public void onRightButtonClick(DialogManager dialog) {
				dialog.dismiss();
			}

			@Override
			public void onLeftButtonClick(DialogManager dialog) {
				YmengLogUtils.update_bl_failbox_umdownload(context);
				UmengUpgradeVersionOperator.getInstance(context).checkUpdate();
			}

			@Override
			public void onImageViewClick(DialogManager dialog) {

			}

			@Override
			public void onCenterButtonClick(DialogManager dialog) {

			}
		});
		dialogManager.setTwoButtonRes(R.drawable.item_botton_bg_selector, "重试", R.drawable.dialog_bt_left_color, "退出")
				.setToastRes("提示", "由于未知原因,您的本次升级失败了.")
				.setCanCancel(false)
				.showDialog();
	}

	//安装apk文件
	public static void installApp(File file, Context context) {
		// For apps targeting API 24 (N) or later, a file URI cannot be passed to another app, so a
		// FileProvider content URI with authority package name plus ".fileprovider" is used; older
		// versions use the file URI directly.
		Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
				? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file)
				: Uri.fromFile(file);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets a non-Activity context start the installer, and the read grant lets the
		// installer open the content URI.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	public static void showProgressDialog(ProgressDialog progressDialog) {
		progressDialog.setMax(100);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// Resets the bar to zero by adding the negative of the current value: at 40 it adds -40.
		int dProgress = -progressDialog.getProgress();
		progressDialog.incrementProgressBy(dProgress);
		progressDialog.setCanceledOnTouchOutside(false);
		// With neither back nor outside touch able to cancel it, the dialog stays until the caller
		// dismisses it.
		progressDialog.setCancelable(false);
		progressDialog.setMessage("正在升级中:");
		progressDialog.show();

	}

	//初始化内容log
	public static String initStringMessage(String log) {
		String updateLog = log;
		if (!android.text.TextUtils.isEmpty(log)) {
			// Splits on '&' and appends a newline after each piece, so "a&b" becomes a and b, each
			// followed by a newline. Because split drops trailing empty pieces, "a&b&" gives the
			// same result. Null or empty input is returned unchanged.
			String LogS[] = log.split("\\&");
			StringBuilder builder = new StringBuilder();
			if (LogS.length > 0) {
				for (int i = 0;i < LogS.length;i++) {
					builder.append(LogS[i]+"\n");
				}
			}
			updateLog = builder.toString();
		}
		return updateLog;
	}
}
