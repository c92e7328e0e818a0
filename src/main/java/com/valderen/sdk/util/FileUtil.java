package com.valderen.sdk.util;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * 文件工具
 */
public class FileUtil {

    /** 建好父目录和空文件 (已有时不动) */
    public static void createFile(String path) {
        File f = new File(path);
        if (f.getParentFile() != null) f.getParentFile().mkdirs();
        try {
            f.createNewFile();
        } catch (IOException e) {
            LogUtil.logException(e);
        }
    }

    public static long getFileSize(String path) {
        return new File(path).length();
    }

    public static void closeStream(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException ignore) {
        }
    }

    public static boolean renameFile(String from, String to, boolean overwrite) {
        File dest = new File(to);
        if (dest.exists()) {
            if (!overwrite) return false;
            dest.delete();
        }
        return new File(from).renameTo(dest);
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).isFile();
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }
}
