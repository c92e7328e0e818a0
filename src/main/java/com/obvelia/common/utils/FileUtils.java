package com.obvelia.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Files and folders on the storage, text files, free space, and the app's channel ("fm").
 */
public class FileUtils {

    private static final String TAG = FileUtils.class.getSimpleName();
    private static final String CHANNEL_KEY = "UMENG_CHANNEL";

    public static boolean isSdcardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Free bytes on the external storage.
     */
    public static long getSDFreeSize() {
        try {
            StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return sf.getAvailableBlocksLong() * sf.getBlockSizeLong();
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Makes the folder path when missing; true when it exists afterwards.
     */
    public static boolean initFilePath(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * The entries of the folder path; null when it is no folder.
     */
    public static File[] getFiles(String path) {
        return new File(path).listFiles();
    }

    /**
     * Size in bytes of the file, or of all files under the folder.
     */
    public static long getFileSize(String path) {
        File file = new File(path);
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFileSize(f.getPath());
            }
        }
        return size;
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    public static boolean deletFile(String path) {
        return deleteFile(path);
    }

    /**
     * Deletes the folder path with everything in it.
     */
    public static boolean deleteDir(String path) {
        return delDir(new File(path));
    }

    public static boolean delDir(File dir) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                delDir(f);
            }
        }
        return dir.delete();
    }

    private static boolean writeText(String path, String text, String charset, boolean append) {
        Writer writer = null;
        try {
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            writer = new OutputStreamWriter(new FileOutputStream(file, append), charset);
            writer.write(text);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "write " + path, e);
            return false;
        } finally {
            try {
                if (writer != null) writer.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Replaces the file's content with text.
     */
    public static boolean saveStrToFile(String path, String text, String charset) {
        return writeText(path, text, charset, false);
    }

    /**
     * Appends text (UTF-8) to the file.
     */
    public static boolean WriteStringAppendToFileMethod1(String path, String text) {
        return writeText(path, text, "UTF-8", true);
    }

    public static String getStringFromTxt(String path) {
        return getStringFromTxt(path, "UTF-8");
    }

    /**
     * The file's text; null when it can't be read.
     */
    public static String getStringFromTxt(String path, String charset) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString(charset);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (in != null) in.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The channel the app was built for (manifest meta-data UMENG_CHANNEL); "" without one.
     */
    public static String getFmBossOfApp(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (ai.metaData != null && ai.metaData.get(CHANNEL_KEY) != null) {
                return String.valueOf(ai.metaData.get(CHANNEL_KEY));
            }
        } catch (Exception e) {
            Log.e(TAG, "getFmBossOfApp", e);
        }
        return "";
    }

    /**
     * The first channel recorded in the file at path; the app's channel is recorded there when the
     * file holds none, so it survives a reinstall from another channel.
     */
    public static String getFm(Context context, String path) {
        String fm = getStringFromTxt(path);
        if (!TextUtils.isEmpty(fm)) {
            return fm.trim();
        }
        fm = getFmBossOfApp(context);
        if (!TextUtils.isEmpty(fm)) {
            saveStrToFile(path, fm, "UTF-8");
        }
        return fm;
    }

    /**
     * The first channel recorded in the setting key; the app's channel is recorded when none is.
     */
    public static String getSettingFm(Context context, String key) {
        SettingSaveValueUtils settings = SettingSaveValueUtils.getInstance(context);
        String fm = settings.getKeyFromSetting(key);
        if (!TextUtils.isEmpty(fm)) {
            return fm;
        }
        fm = getFmBossOfApp(context);
        if (!TextUtils.isEmpty(fm)) {
            settings.setKeyToSetting(key, fm);
        }
        return fm;
    }
}
