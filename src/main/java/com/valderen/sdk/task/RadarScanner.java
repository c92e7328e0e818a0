package com.valderen.sdk.task;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.valderen.sdk.config.DownloadPaths;

import java.io.File;

/**
 * 应用雷达: 收集包名 (逗号分隔)
 */
public class RadarScanner {

    private static void add(StringBuilder sb, String s) {
        if (sb.length() > 0) sb.append(',');
        sb.append(s);
    }

    /** 已装应用: 用户装的进 apks, 能从桌面打开的进 launchable, 系统预装的进 preInstalled */
    public static void scanPackages(Context context, StringBuilder apks, StringBuilder launchable, StringBuilder preInstalled) {
        PackageManager pm = context.getPackageManager();
        for (PackageInfo p : pm.getInstalledPackages(0)) {
            boolean system = p.applicationInfo != null && (p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            add(system ? preInstalled : apks, p.packageName);
            if (pm.getLaunchIntentForPackage(p.packageName) != null) add(launchable, p.packageName);
        }
    }

    /**
     * 下载目录里的安装包: 文件名进 apks, 包名进 launchable (已安装的) 或 preInstalled (未安装的).
     * 找到安装包时为真
     */
    public static boolean scanFiles(Context context, StringBuilder apks, StringBuilder launchable, StringBuilder preInstalled) {
        File[] files = new File(DownloadPaths.downloadDir).listFiles();
        if (files == null) return false;
        PackageManager pm = context.getPackageManager();
        boolean found = false;
        for (File f : files) {
            if (!f.getName().endsWith(".apk")) continue;
            found = true;
            add(apks, f.getName());
            PackageInfo info = pm.getPackageArchiveInfo(f.getPath(), 0);
            if (info == null) continue;
            try {
                pm.getPackageInfo(info.packageName, 0);
                add(launchable, info.packageName);
            } catch (PackageManager.NameNotFoundException e) {
                add(preInstalled, info.packageName);
            }
        }
        return found;
    }
}
