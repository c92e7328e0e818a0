package com.valderen.sdk.config;

import android.os.Environment;

import java.io.File;

/**
 * 任务安装包的下载位置: 下载目录下的 valderen 目录; 未完成的文件带 ".tmp"
 */
public class DownloadPaths {
    public static String downloadDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "valderen").getPath();

    public static String getApkPath(String fileName) {
        return new File(downloadDir, fileName).getPath();
    }

    public static String getTempApkPath(String fileName) {
        return getApkPath(fileName) + ".tmp";
    }
}
