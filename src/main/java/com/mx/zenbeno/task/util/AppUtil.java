/*
 * Two device checks: whether this app may read usage statistics, and how an installed package's
 * channel relates to this SDK's. The usage check first asks whether any activity handles the
 * usage-access settings screen, and only then consults AppOpsManager. The channel check opens the
 * other package's context and reads the channel from its APK through ChannelInfo.
 */
package com.mx.zenbeno.task.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.Settings;

import com.mx.zenbeno.task.n.Api;
import com.mx.zenbeno.util.AppUtils;

import java.util.List;

public class AppUtil {

    /**
     * 检查是否开启系统权限
     *
     * @return true 为有权限
     */
    public static boolean hasUsageStatsPermission(Context context) {
        // Defaults to true, so a device with no usage-access settings screen reports permission as
        // granted.
        boolean canReadUsageStats = true;
        if (hasUsageAccessSettings(context)) {
            AppOpsManager   appOpsManager  = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int             mode           = AppOpsManager.MODE_IGNORED;
            // Below KitKat, mode stays MODE_IGNORED, which makes the result false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mode = appOpsManager.checkOp(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), context.getPackageName());
            }
            canReadUsageStats = mode == AppOpsManager.MODE_ALLOWED;
            return canReadUsageStats;
        }
        return canReadUsageStats;
    }

    private static boolean hasUsageAccessSettings(Context context) {
        List<ResolveInfo> infoList = context.getApplicationContext().getPackageManager().queryIntentActivities(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), PackageManager.MATCH_DEFAULT_ONLY);
        if (infoList.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns 0 when the package is not installed and 2 when its channel equals Api.getchanel().
     * It returns 1 otherwise, including when the package context cannot be created.
     */
    public static int checkPackageChannel(Context context, String packageName) {
        if (!AppUtils.isAppInstalled(context, packageName)) {
            return 0;
        }
        Context pkgContext = null;
        try {
            pkgContext = context.createPackageContext(packageName, Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY | Context.CONTEXT_RESTRICTED);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pkgContext != null) {
            ChannelInfo pkgInfo = ChannelInfo.read(pkgContext, pkgContext.getPackageResourcePath());
            String channel = pkgInfo.channel;
            if (channel.equals(Api.getchanel())) {
                return 2;//渠道相同
            } else {
                return 1;//渠道不相同
            }
        }
        return 1;
    }
}
