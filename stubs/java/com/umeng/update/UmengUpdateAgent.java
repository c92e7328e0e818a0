// Stand-in for the Umeng update SDK, a small working replacement; not the vendor's code. A check sends the package's
// versionCode to the release endpoint of setting `umeng.update.url` (the code names no Umeng server; the local servers
// point it at the backend's release answer) and answers the listener on the
// main thread: 0 with the offer when the backend holds a newer release, 1 when not, 2 when only Wi-Fi is allowed and
// the phone is off Wi-Fi (a forced check asks on any network), 3 when the server does not answer. A download fetches
// the offer's path to <external storage>/download/.um/apk/<md5>.apk with progress and keeps it only when its MD5
// matches; an installed file is handed to the package installer. With no download listener set, the download shows
// its progress as a notification and hands the kept file to the installer itself.
package com.umeng.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.MessageDigest;

public class UmengUpdateAgent {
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
        check(context, onlyWifi);
    }

    public static void forceUpdate(Context context) {
        check(context, false);
    }

    public static void silentUpdate(Context context) {
        check(context, onlyWifi);
    }

    /** Asks the backend in the background; the listener set when the answer arrives gets it on the main thread. */
    private static void check(final Context context, final boolean wifiOnly) {
        new Thread(() -> {
            int status = 3;
            UpdateResponse offer = null;
            NetworkInfo net = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (wifiOnly && (net == null || net.getType() != ConnectivityManager.TYPE_WIFI)) {
                status = 2;
            } else {
                try {
                    int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                    HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("umeng.update.url")).openConnection();
                    c.setDoOutput(true);
                    c.getOutputStream().write(("params=" + URLEncoder.encode("{\"versionCode\":" + installed + "}", "UTF-8")).getBytes("UTF-8"));
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    copy(c.getInputStream(), body, 0, null);
                    JSONObject release = new JSONObject(body.toString("UTF-8"));
                    status = release.optBoolean("update") ? 0 : 1;
                    if (status == 0) {
                        offer = new UpdateResponse();
                        offer.hasUpdate = true;
                        offer.version = release.optString("versionName");
                        offer.updateLog = release.optString("updateLog");
                        offer.path = release.optString("apkUrl");
                        offer.new_md5 = release.optString("md5");
                    }
                } catch (Exception noAnswer) {
                    status = 3;
                }
            }
            final int answer = status;
            final UpdateResponse info = offer;
            onMain(() -> {
                if (updateListener != null) {
                    updateListener.onUpdateReturned(answer, info);
                }
            });
        }).start();
    }

    /** An earlier download of the offer whose MD5 matches, or null. */
    public static File downloadedFile(Context context, UpdateResponse response) {
        File file = apk(response);
        return file.isFile() && response.new_md5.equalsIgnoreCase(md5(file)) ? file : null;
    }

    /**
     * Downloads the offer in the background; the listener set now hears start, percent and end (1 and the file, or 0).
     * With none set, a notification shows the progress and the kept file goes to the installer.
     */
    public static void startDownload(Context context, final UpdateResponse response) {
        final UmengDownloadListener listener = downloadListener != null ? downloadListener : notifying(context, response);
        new Thread(() -> {
            onMain(listener::OnDownloadStart);
            File file = apk(response);
            file.getParentFile().mkdirs();
            boolean ok = false;
            try (OutputStream out = new FileOutputStream(file)) {
                URLConnection c = new URL(response.path).openConnection();
                copy(c.getInputStream(), out, c.getContentLength(), listener);
                ok = response.new_md5.equalsIgnoreCase(md5(file));
            } catch (Exception failed) {
                // the download ends failed
            }
            if (!ok) file.delete();
            final int result = ok ? 1 : 0;
            onMain(() -> listener.OnDownloadEnd(result, result == 1 ? file.getPath() : null));
        }).start();
    }

    private static UmengDownloadListener notifying(final Context context, UpdateResponse response) {
        final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.createNotificationChannel(new NotificationChannel("umeng_update", "更新", NotificationManager.IMPORTANCE_LOW));
        final Notification.Builder n = new Notification.Builder(context, "umeng_update");
        n.setSmallIcon(android.R.drawable.stat_sys_download).setOngoing(true)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()) + " " + response.version);
        final int id = response.new_md5.hashCode();
        return new UmengDownloadListener() {
            private int shown = -1;

            public void OnDownloadStart() {
                OnDownloadUpdate(0);
            }

            public void OnDownloadUpdate(int progress) {
                if (progress == shown) return;
                shown = progress;
                nm.notify(id, n.setProgress(100, progress, false).setContentText("正在下载 " + progress + "%").build());
            }

            public void OnDownloadEnd(int result, String file) {
                nm.notify(id, n.setOngoing(false).setContentText(result == 1 ? "下载完成" : "下载失败").build());
                if (result == 1) startInstall(context, new File(file));
            }
        };
    }

    public static void startInstall(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static File apk(UpdateResponse response) {
        return new File(Environment.getExternalStorageDirectory(), "download/.um/apk/" + response.new_md5 + ".apk");
    }

    private static void copy(InputStream in, OutputStream out, int size, UmengDownloadListener progress) throws Exception {
        try (InputStream from = in) {
            byte[] buffer = new byte[8192];
            long done = 0;
            for (int n; (n = from.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                done += n;
                final int percent = size > 0 ? (int) (done * 100 / size) : 0;
                if (progress != null) onMain(() -> progress.OnDownloadUpdate(percent));
            }
        }
    }

    private static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) digest.update(buffer, 0, n);
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (Exception unreadable) {
            return "";
        }
    }

    private static void onMain(Runnable run) {
        new Handler(Looper.getMainLooper()).post(run);
    }
}
