/*
 * Finds the user who shared the installed package by reading a JSON record stored in the APK under
 * META-INF/master-*, then claims that user's invite code once. A persisted "checked" flag stops
 * repeat work, and it is set once an invite has been claimed or the record turns out unusable.
 * openDialog ties the steps together: it reads the record, drops it if it is empty or names the
 * current user, and posts the invite code through NovicePageLogic. On success it saves the flag
 * and shows a red-packet dialog fragment with the returned balance.
 */
package com.evvalio.unlock.boss.client.Logic;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.client.dialog.ShareUserDialogRedPacketFragment;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.obj.ShareUser;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.NetUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ShareUserLogic {

	private static final String TAG = ShareUserLogic.class.getSimpleName();

	/**
	 * Created on first call to getInstance and never replaced.
	 */
	private static ShareUserLogic instance = null;

	public static ShareUserLogic getInstance() {
		if (instance == null) {
			instance = new ShareUserLogic();
		}
		return instance;
	}

	// 判断是否检查分享信息
	public boolean isChecked() {
		// Stored in process-data preferences, so it survives restarts until cleanChecked resets
		// it.
		return BossApplication.getProcessDataSPOperator().getValueByKey("sp_key_has_check_share_user", false);
	}

	public void saveChecked() {
		BossApplication.getProcessDataSPOperator().putValue("sp_key_has_check_share_user", true);
	}

	public void cleanChecked() {
		BossApplication.getProcessDataSPOperator().putValue("sp_key_has_check_share_user", false);
	}
	
	// 判断分享信息是否有效（不存在或者是本人，都为无效）
	private boolean isTrueShareUser(Context context, ShareUser shareUser) {
		// Any invalid record, whether null, empty or the user's own, marks the check as done, so
		// openDialog will skip later calls.
		if (shareUser != null && !TextUtils.isEmpty(shareUser.getLoginName())
				&& !shareUser.getLoginName().equals(UserLogic.getInstance(context).getTianHao())) {
			return true;
		} else {
			saveChecked();
			return false;
		}
	}
	
	public boolean isTrueShareUser(Context context) {
		return isTrueShareUser(context, getInstance().getMasterBySource(context));
	}
	
	/**
	 * Opens the installed APK as a zip and uses the first entry whose name starts with
	 * "META-INF/master-". Returns null when there is no such entry, it cannot be read or parsed,
	 * the login name is null, or the login name is the current user's.
	 */
	public ShareUser getMasterBySource(Context context){
		ApplicationInfo appinfo = context.getApplicationInfo();
		String sourceDir = appinfo.sourceDir;
		String shareUserFile = null;
		ShareUser shareUser = null;
		ZipFile zipfile = null;
		try {
			zipfile = new ZipFile(sourceDir);
			Enumeration<?> entries = zipfile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = ((ZipEntry) entries.nextElement());
				String entryName = entry.getName();
				if (entryName.startsWith("META-INF/master-")) {
					shareUserFile = entryName;

					// getSize() is -1 when the size is unknown, so only entries of known, non-zero
					// size are read.
					if (entry.getSize() > 0) {
						BufferedReader br = new BufferedReader(new InputStreamReader(zipfile.getInputStream(entry)));
						String str = null;
						while ((str = br.readLine()) != null) {
							// Each line is parsed in turn and overwrites the last, so the final
							// line decides the result.
							shareUser = GsonUtils.loadAs(str, ShareUser.class);
						}
						br.close();
					}
					// Stops after the first matching entry even if it was empty.
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (zipfile != null) {
				try {
					zipfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		if (TextUtils.isEmpty(shareUserFile)) {
			if ("wandoujia".equals("blshare")) {
				YmengLogUtils.master_file_not_exist(context);
			}
		}

		if (shareUser != null) {
			if (shareUser.getLoginName() == null
					|| shareUser.getLoginName().equals(UserLogic.getInstance(context).getTianHao())) {
				shareUser = null;
			}
		} else {
			if ("wandoujia".equals("blshare")) {
				YmengLogUtils.master_file_no_data(context);
			}
		}
		return shareUser;
	}

	public boolean openDialog(Context context) {
		return openDialog(context,false);
	}

	
	// 打开分享码审核对话框
	public boolean openDialog(final Context context, boolean isOpenHomeCheck) {
		// 从本地获得分享码信息，如果为空或者已经被检查过，本次就不检查了
		final ShareUser shareUser = getInstance().getMasterBySource(context);
		// Returns true whenever an unchecked valid record exists, even if there is no network or
		// the request later fails. The flag is saved only in onSuccess, so a failure leads to
		// another try on the next call.
		if (!isChecked() && isTrueShareUser(context, shareUser)) {
			if (NetUtils.getInstance(context).hasNetWork()) {
				NovicePageLogic.getInstance(context).commitInviteCode(shareUser.getLoginName(), new NovicePageLogic.CallBack() {
					@Override
					public void onSuccess(int avail) {
						saveChecked();
						showDialog(context, shareUser, avail);
					}

					@Override
					public void onFailed(String error) {
					}

				}, !isOpenHomeCheck);
			} else {
				// The toast appears only when the call did not come from the home-screen check.
				if (!isOpenHomeCheck)
					BossApplication.showToast("网络不好，请下次再来", Toast.LENGTH_LONG);
			}
			return true;
		}
		return false;
	}

	private void showDialog(Context context, ShareUser shareUser, int avail) {
		try {
			// context must be a FragmentActivity; the dialog is skipped for a finishing activity,
			// and any failure while showing it is ignored.
			if (!((FragmentActivity) context).isFinishing()) {
				ShareUserDialogRedPacketFragment shareUserDialogRedPacketFragment = new ShareUserDialogRedPacketFragment();
				Bundle bundle = new Bundle();
				bundle.putSerializable("shareUser", shareUser);
				bundle.putInt("avail", avail);
				shareUserDialogRedPacketFragment.setArguments(bundle);
				shareUserDialogRedPacketFragment.show(((FragmentActivity) context).getSupportFragmentManager(),
						"ShareUserDialogRedPacketFragment");
			}
		} catch (Exception e) {
		}
	}

}
