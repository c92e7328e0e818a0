package com.obvelia.common.model.download.downloadmanager;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps watching a download (extra "downloadId") after the screen that started it is gone; when it
 * completes it broadcasts ACTION_DOWNLOAD_COMPLETE with the id and the file, then stops.
 */
public class ListenDownloadService extends Service {

    public static final String ACTION_DOWNLOAD_COMPLETE = "com.tt.commit.DOWNLOAD_COMPLETE";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final long downloadId = intent == null ? -1 : intent.getLongExtra("downloadId", -1);
        if (downloadId < 0) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        DownloadManagerOperator.getInstance(this).monitorDownloadStatus(this, downloadId,
                new DownloadManagerOperator.DownloadListener() {
                    @Override
                    public void onReady(DownloadInfo downloadInfo) {
                    }

                    @Override
                    public void onDownloading(DownloadInfo downloadInfo, int downloadSize, int countSize) {
                    }

                    @Override
                    public void onPause(DownloadInfo downloadInfo) {
                    }

                    @Override
                    public void onComplete(DownloadInfo downloadInfo, String downloadSavePath) {
                        Intent done = new Intent(ACTION_DOWNLOAD_COMPLETE);
                        done.setPackage(getPackageName());
                        done.putExtra("downloadId", downloadId);
                        done.putExtra("path", downloadSavePath);
                        sendBroadcast(done);
                        stopSelf(startId);
                    }

                    @Override
                    public void onFailed(DownloadInfo downloadInfo, String reason) {
                        stopSelf(startId);
                    }
                });
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        DownloadManagerOperator.getInstance(this).unMonitorDownloadStatus();
        super.onDestroy();
    }
}
