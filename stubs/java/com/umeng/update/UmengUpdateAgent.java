// Stand-in for the Umeng update SDK: there is no update server, so every check answers "no update" (status 1) on
// the main thread after the call returns, and a download ends failed; an installed file is handed to the package
// installer. Not the vendor's code.
package com.umeng.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class UmengUpdateAgent {
    public static final int STATUS_NO_UPDATE = 1;
    private static UmengUpdateListener updateListener;
    private static UmengDownloadListener downloadListener;
    private static boolean autoPopup = true;
    private static boolean onlyWifi = true;

    public static void setDefault() {
        updateListener = null;
        downloadListener = null;
        autoPopup = true;
        onlyWifi = true;
    }

    public static void setUpdateAutoPopup(boolean on) {
        autoPopup = on;
    }

    public static void setUpdateOnlyWifi(boolean on) {
        onlyWifi = on;
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void setDownloadListener(UmengDownloadListener listener) {
        downloadListener = listener;
    }

    public static void update(Context context) {
        answer();
    }

    public static void forceUpdate(Context context) {
        answer();
    }

    public static void silentUpdate(Context context) {
        answer();
    }

    /** Answers on the main thread after the call returns, as a server reply would. */
    private static void answer() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (updateListener != null) {
                    updateListener.onUpdateReturned(STATUS_NO_UPDATE, null);
                }
            }
        });
    }

    /** No package is ever downloaded here. */
    public static File downloadedFile(Context context, UpdateResponse response) {
        return null;
    }

    public static void startDownload(Context context, UpdateResponse response) {
        if (downloadListener != null) {
            downloadListener.OnDownloadStart();
            downloadListener.OnDownloadEnd(0, null);
        }
    }

    public static void startInstall(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
