/*
 * Downloads the file at an ad's "cu" URL into the storage cache directory on a worker thread and
 * reports back through DownUtil.send. The constructor builds the file name from the ad's "an"
 * value, or "sk" when that is empty. run streams the response to disk, stores progress in the
 * shared ADModel and sends PROGRESS at each ten-percent step, then ONSUCCESS or ONFAIL. Progress
 * is written into the model before each message, so receivers read it from the task's model.
 */
package com.jalvelio.adsdk.utils;

import android.text.TextUtils;

import com.jalvelio.adsdk.model.ADModel;
import com.jalvelio.adsdk.model.DownloadTask;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadTaskRunner implements Runnable {
    private String appName;
    final DownUtil util;
    String url;
    File cacheFile;
    File targetFile;
    ADModel adModel;
    DownloadTask downloadTask;

    public DownloadTaskRunner(DownUtil util,DownloadTask downloadTask) {
        this.util = util;
        this.downloadTask = downloadTask;
        adModel = downloadTask.getAdModel();
        url = adModel.getCu();
        // File.getName keeps only the last path part, so a name like "games/Foo" yields Foo.apk
        // directly in the cache directory.
        appName = fileNameOf(TextUtils.isEmpty(adModel.getAn())?adModel.getSk():adModel.getAn());
        cacheFile = new File(StorageUtils.getCacheDirectory(util.context),appName+".apk");
        targetFile = new File(StorageUtils.getCacheDirectory(util.context),appName+".apk");
    }

    private static String fileNameOf(String name) {
        return name == null ? null : new File(name).getName();
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            // getContentLength returns -1 when the server sends no length; progress then stays 0
            // for the whole download.
            long total = conn.getContentLength();
            in = conn.getInputStream();
            out = new FileOutputStream(cacheFile);
            byte[] buf = new byte[8192];
            long done = 0;
            int len, shown = -1;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                done += len;
                // Integer percent of bytes written, e.g. 16,384 of 100,000 bytes gives 16.
                int progress = total > 0 ? (int) (done * 100 / total) : 0;
                // Reports only when the tens digit changes. shown starts at -1, and -1/10 is 0 in
                // Java, so 0 to 9 percent is never sent: with 8,192-byte reads of a 100,000-byte
                // body, 8 percent is skipped and 16 percent sends the first message.
                if (progress / 10 != shown / 10) {
                    shown = progress;
                    adModel.setProgress(progress);
                    util.send(DownUtil.PROGRESS, downloadTask);
                }
            }
            out.close();
            in.close();
            // The rename runs only when the two paths differ; as built in the constructor they are
            // equal, so the finished file already sits at its final path.
            if (!cacheFile.equals(targetFile) && !cacheFile.renameTo(targetFile)) {
                throw new java.io.IOException("cannot move " + cacheFile);
            }
            adModel.setProgress(100);
            util.send(Utils.ONSUCCESS, downloadTask);
        } catch (Exception e) {
            // Any exception, such as a bad URL, a timeout or a failed rename, deletes the partial
            // file and sends ONFAIL with the same task.
            LogUtils.i("DownUtil", url + " " + e);
            cacheFile.delete();
            util.send(Utils.ONFAIL, downloadTask);
        } finally {
            // These closes cover exceptions thrown before the explicit closes above; disconnect
            // releases the connection on both paths.
            closeQuietly(out);
            closeQuietly(in);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
