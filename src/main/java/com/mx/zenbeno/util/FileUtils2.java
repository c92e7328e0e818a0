package com.mx.zenbeno.util;

import android.content.Context;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils2 {

    /** 下载目录: 外部存储的应用目录, 没有时用内部目录 */
    public static String getDownloadDir(Context context) {
        File dir = context.getExternalFilesDir("mxdownload");
        if (dir == null) dir = new File(context.getFilesDir(), "mxdownload");
        if (!dir.exists()) dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static boolean deleteFile(File file) {
        return file != null && file.exists() && file.delete();
    }

    public static long getFolderSize(File folder) {
        long size = 0;
        File[] files = folder.listFiles();
        if (files == null) return 0;
        for (File f : files) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    public static void deleteFolder(File folder) {
        File[] files = folder.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) deleteFolder(f);
                else f.delete();
            }
        }
        folder.delete();
    }
}
