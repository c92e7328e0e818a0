package com.mx.zenbeno.task.util;

import android.content.Context;
import android.provider.Settings;

/**
 * init 上报的权限标志: 用量统计权限, 悬浮窗权限
 */
public class UsageChecker {

    public boolean isUsageAccessOk(Context context) {
        return AppUtil.hasUsageStatsPermission(context);
    }

    public boolean isShowWindowOk(Context context) {
        return Settings.canDrawOverlays(context);
    }
}
