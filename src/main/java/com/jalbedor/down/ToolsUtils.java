/*
 * Static helpers for an ad download flow: they save and read strings in private SharedPreferences,
 * write and read PNG bitmaps at file paths, open the system installer for an APK and read the
 * package name from an APK file. doApk reads flags and report lists from static fields of
 * InfoadDown, SplashADInfo and PopAdObject. It sets each flag to false before sending that ad
 * type's reports, so each list is sent at most once until the flag is set again. getImg deletes
 * the image file after decoding it, so a saved image can be read only once.
 */
package com.jalbedor.down;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.jalbedor.sdk.LogUtils;
import com.jalbedor.sdk.PopAdObject;
import com.jalbedor.sdk.SplashADInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 常用方法集 全局也可调用
 */
public class ToolsUtils {

    /**
     * 数据保存
     */
    public static void saveString(Context context, String key, String value) {
        // Any exception, such as one from a null context, is swallowed, so a failed save is
        // silent. commit writes synchronously to the "snmi" file that getString reads.
        try {
            SharedPreferences s = context.getSharedPreferences("snmi",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor e = s.edit();
            e.putString(key, value);
            e.commit();
        } catch (Exception e) {
        }
    }
    /**
     * 数据获取
     */
    public static String getString(Context context, String key, String value) {
        // Unlike saveString, this has no try block, so a null context throws to the caller. value
        // is returned when key is absent.
        SharedPreferences s = context.getSharedPreferences("snmi",
                Context.MODE_PRIVATE);
        return s.getString(key, value);
    }
    /**
     * 图片保存本地
     */
    public static void saveImg(String imgpath, Bitmap bm) {
        System.out.println("加载图片");
        // Parent directories are not created; if they are missing, the stream constructor throws,
        // the stack trace is printed and nothing is saved.
        File localFile = new File(imgpath);
        try {
            FileOutputStream localFileOutputStream = new FileOutputStream(
                    localFile);
            // PNG is lossless, so the quality value 100 has no effect.
            bm.compress(Bitmap.CompressFormat.PNG, 100, localFileOutputStream);
            localFileOutputStream.flush();
            localFileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 图片是否存在
     */
    public static boolean imgExist(String imgpath) {
        try {
            File file = new File(imgpath);
            // A directory at the path also yields true, since only exists() is checked.
            if (file.exists()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * 图片读取
     */
    public static Bitmap getImg(String imgpath) {
        try {
            File f = new File(imgpath);
            System.out.println("file.exists()" + f.exists());
            if (f.exists()) {
                FileInputStream localFileInputStream = new FileInputStream(f);
                // decodeStream returns null for data it cannot decode, and the file is still
                // deleted below, so a later call for the same path returns null.
                Bitmap bm = BitmapFactory.decodeStream(localFileInputStream);
                localFileInputStream.close();
                if (f.isFile() && f.exists()) {
                    f.delete();
                }
                return bm;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 获取当前时间
     */
    public static long getCurrentTime() {
        // Milliseconds since the Unix epoch.
        return System.currentTimeMillis();
    }
    /**
     * 数据存储
     */
    public static void archiveData(Context context, String file, String key,
                                   String value) {
        // 获取SharedPreferences对象
        SharedPreferences sp = context.getSharedPreferences(file,
                Context.MODE_PRIVATE);
        // 存入数据
        SharedPreferences.Editor edit = sp.edit();
        // Same as saveString but with a caller-named preferences file; passing "snmi" reads and
        // writes the same store as saveString and getString.
        edit.putString(key, value);
        // 提交修改
        edit.commit();
    }
    /**
     * 读取数据
     */
    public static String unarchiveData(Context context, String file,
                                       String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(file,
                Context.MODE_PRIVATE);
        return sp.getString(key, value);
    }
    /**
     * 安装APK
     */
    public static void doApk(final Context context, String apkpath) {
        try {
            File file = new File(apkpath);
            System.out.println("安装开始-------->" + SplashADInfo.installstart);
            // Reports are sent on a separate thread, so the installer opens without waiting for
            // the HTTP requests.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    //安装开始后发送请求
                    try {
                        // Each ad type has its own try block, so an exception in one, such as a
                        // null isSplash, does not stop the other reports.
                        if (InfoadDown.isSplash.equals("splash") && InfoadDown.is_Splash2) {
                            InfoadDown.is_Splash2 = false;
                            // The list is split on the full-width tilde "～", so "a～b" sends two
                            // requests, one for "a" and one for "b".
                            String[] sp = SplashADInfo.installstart.split("～");
                            for (int i = 0; i < sp.length; i++) {
                                LogUtils.sendReportHttpRequest(context, sp[i]);
                                System.out.println("++++++安装开始SplashADInfo.installstart++++++" + sp[i]);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (InfoadDown.isinfo.equals("info") && InfoadDown.is_info2) {
                            InfoadDown.is_info2 = false;
                            String[] sp = InfoadDown.installstart.split("～");
                            for (int i = 0; i < sp.length; i++) {
                                LogUtils.sendReportHttpRequest(context, sp[i]);
                                System.out.println("++++++安装开始InfoadDown.installstart++++++" + sp[i]);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (InfoadDown.ispopad.equals("popad") && InfoadDown.is_popad2) {
                            InfoadDown.is_popad2 = false;
                            // Popad reads PopAdObject.installstart1, while banner below reads
                            // InfoadDown.installstart1 and info reads InfoadDown.installstart.
                            String[] sp = PopAdObject.installstart1.split("～");
                            for (int i = 0; i < sp.length; i++) {
                                LogUtils.sendReportHttpRequest(context, sp[i]);
                                System.out.println("++++++安装开始PopAdObject.installstart++++++" + sp[i]);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (InfoadDown.isbanner.equals("banner") && InfoadDown.is_banner2) {
                            InfoadDown.is_banner2 = false;
                            String[] sp = InfoadDown.installstart1.split("～");
                            for (int i = 0; i < sp.length; i++) {
                                LogUtils.sendReportHttpRequest(context, sp[i]);
                                System.out.println("++++++安装开始AdResponse.installstart++++++" + sp[i]);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();

            // 通过隐式意图跳转到系统安装界面
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file)
                    : Uri.fromFile(file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the installer, and the read
            // grant lets the installer open the content URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri,
                    "application/vnd.android.package-archive");
            // A missing installer activity or an unknown provider authority ends in the empty
            // catch below, so the caller is not told that the install did not start.
            context.startActivity(intent);
            System.out.println("准备安装-------->");

        } catch (Exception e) {
        }
    }

    /**
     * 已下载的packagename
     */
    public static String getDownLoadPackageName(Context context, String apkPath) {
        // The empty string is returned when the archive cannot be parsed or an exception occurs.
        String packageName = "";
        try {

            PackageManager pManager = context.getPackageManager();
            // getPackageArchiveInfo parses the APK file without installing it and returns null if
            // the file is not a valid package.
            PackageInfo packageArchiveInfo = pManager.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);

            if (packageArchiveInfo != null) {
                ApplicationInfo applicationInfo = packageArchiveInfo.applicationInfo;
                // 获取包名(安装时的包名依赖此包名)
                packageName = applicationInfo.packageName;
                System.out.println("***************" + packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageName;
    }

}
