package com.valderen.sdk.task;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.valderen.sdk.model.TaskInfo;
import com.valderen.sdk.util.ToastUtil;

import java.util.Arrays;

/**
 * 已装的任务应用是否来自任务要求的渠道 (应用 meta-data 里的 CHANNEL / UMENG_CHANNEL)
 */
public class InstallCheck {

    /** channels 为空时不限渠道 */
    public static boolean checkChannels(Context context, String pkgName, String channels) {
        if (TextUtils.isEmpty(channels)) return true;
        String channel = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object c = info.metaData.get("CHANNEL");
                if (c == null) c = info.metaData.get("UMENG_CHANNEL");
                channel = c == null ? null : String.valueOf(c);
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return channel != null && Arrays.asList(channels.split(",")).contains(channel);
    }

    public static void showTaskWarning(Context context, TaskInfo bean) {
        ToastUtil.showToast(context, "请先卸载" + bean.getAppName() + "，再从任务里下载安装");
    }
}
