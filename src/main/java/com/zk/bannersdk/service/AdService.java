package com.zk.bannersdk.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.zk.bannersdk.model.AdItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads an ad's app (extra "type" 1; the URL from "downUrl", else the ad's click URL, extra "data") into the
 * app's download folder and opens the installer. Other types and missing URLs are ignored.
 */
public class AdService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        AdItem ad = intent == null ? null : (AdItem) intent.getSerializableExtra("data");
        String down = intent == null ? null : intent.getStringExtra("downUrl");
        final String url = down != null ? down : ad != null ? ad.getClickUrl() : null;
        if (intent == null || intent.getIntExtra("type", 0) != 1 || TextUtils.isEmpty(url)) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final String name = (ad != null && !TextUtils.isEmpty(ad.getPackageName()) ? ad.getPackageName() : "zk_ad") + ".apk";
        new Thread(new Runnable() {
            @Override
            public void run() {
                File apk = download(url, name);
                if (apk != null) install(apk);
                stopSelf(startId);
            }
        }, "zk-download").start();
        return START_NOT_STICKY;
    }

    File download(String url, String name) {
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        File file = new File(dir != null ? dir : getFilesDir(), name);
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return file;
        } catch (Exception e) {
            file.delete();
            return null;
        }
    }

    private void install(File apk) {
        try {
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk)
                    : Uri.fromFile(apk);
            Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive");
            startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
