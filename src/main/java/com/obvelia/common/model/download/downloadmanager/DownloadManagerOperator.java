package com.obvelia.common.model.download.downloadmanager;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads through the system DownloadManager into savePath + saveName + "dmTmp", and reports a
 * download's progress to a listener by polling its status once a second.
 */
public class DownloadManagerOperator {

    private static final String TMP_SUFFIX = "dmTmp";
    private static final long POLL_MS = 1000;
    private static final String DOWNLOADS_PACKAGE = "com.android.providers.downloads";
    private static DownloadManagerOperator instance;

    private final Context context;
    private final DownloadManager downloadManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable monitor;

    public interface DownloadListener {
        public void onReady(DownloadInfo downloadInfo);

        public void onDownloading(DownloadInfo downloadInfo, int downloadSize, int countSize);

        public void onPause(DownloadInfo downloadInfo);

        public void onComplete(DownloadInfo downloadInfo, String downloadSavePath);

        public void onFailed(DownloadInfo downloadInfo, String reason);
    }

    public static class DownloadException extends Exception {
        public DownloadException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    private DownloadManagerOperator(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.downloadManager = (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public static synchronized DownloadManagerOperator getInstance(Context context) {
        // a new Application (as in each test) gets its own
        if (instance == null || instance.context != (context.getApplicationContext() != null ? context.getApplicationContext() : context)) {
            instance = new DownloadManagerOperator(context);
        }
        return instance;
    }

    /**
     * False when the system download service is missing or disabled by the user.
     */
    public boolean isCanDownload() {
        if (downloadManager == null) {
            return false;
        }
        try {
            int state = context.getPackageManager().getApplicationEnabledSetting(DOWNLOADS_PACKAGE);
            return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED;
        } catch (IllegalArgumentException e) {
            // not a separate package on this system
            return true;
        }
    }

    /**
     * Starts the download and returns its id.
     */
    public long download(DownloadConfig config) throws DownloadException {
        try {
            File dir = new File(config.getSavePath());
            dir.mkdirs();
            File file = new File(dir, config.getSaveName() + TMP_SUFFIX);
            if (file.exists()) {
                file.delete();
            }
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(config.getUrl()));
            request.setDestinationUri(Uri.fromFile(file));
            request.setNotificationVisibility(config.isShowInNotification()
                    ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                    : DownloadManager.Request.VISIBILITY_HIDDEN);
            request.setAllowedOverMetered(config.isCanDownloadByNetMobile());
            if (config.getMimeType() != null) {
                request.setMimeType(config.getMimeType());
            }
            request.setTitle(config.getSaveName());
            return downloadManager.enqueue(request);
        } catch (Exception e) {
            throw new DownloadException("download " + config.getUrl() + " failed", e);
        }
    }

    /**
     * The download with that id; null when the system holds none.
     */
    public DownloadInfo getDownloadInfo(long id) {
        List<DownloadInfo> list = query(new DownloadManager.Query().setFilterById(id));
        return list.isEmpty() ? null : list.get(0);
    }

    private List<DownloadInfo> query(DownloadManager.Query query) {
        List<DownloadInfo> list = new ArrayList<DownloadInfo>();
        Cursor c = null;
        try {
            c = downloadManager.query(query);
            while (c != null && c.moveToNext()) {
                DownloadInfo info = new DownloadInfo();
                info.set_id(c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID)));
                info.setUri(c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI)));
                String local = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                info.setLocal_filename(local == null ? null : Uri.parse(local).getPath());
                info.setStatus(c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)));
                info.setDownloadedSize((int) c.getLong(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)));
                info.setTotalSize((int) c.getLong(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)));
                int reasonIndex = c.getColumnIndex(DownloadManager.COLUMN_REASON);
                info.setReason(reasonIndex < 0 ? null : String.valueOf(c.getInt(reasonIndex)));
                list.add(info);
            }
        } catch (Exception e) {
            // no download service
        } finally {
            if (c != null) c.close();
        }
        return list;
    }

    /**
     * Downloads waiting, running or paused.
     */
    public List<DownloadInfo> getDownloadingInfoList() {
        int unfinished = DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_PAUSED;
        List<DownloadInfo> list = new ArrayList<DownloadInfo>();
        for (DownloadInfo info : query(new DownloadManager.Query().setFilterByStatus(unfinished))) {
            if ((info.getStatus() & unfinished) != 0) {
                list.add(info);
            }
        }
        return list;
    }

    public DownloadInfo getDownloadingInfoByUrl(String url) {
        for (DownloadInfo info : getDownloadingInfoList()) {
            if (info.getUri() != null && info.getUri().equals(url)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Reports the download's states to listener until it completes or fails; a later call
     * replaces the one before.
     */
    public void monitorDownloadStatus(Context ctx, final long id, final DownloadListener listener) {
        unMonitorDownloadStatus();
        monitor = new Runnable() {
            private int lastStatus = -1;

            @Override
            public void run() {
                if (monitor != this) return;
                DownloadInfo info = getDownloadInfo(id);
                if (info == null) {
                    monitor = null;
                    if (listener != null) listener.onFailed(null, "download " + id + " not found");
                    return;
                }
                boolean done = false;
                switch (info.getStatus()) {
                    case DownloadManager.STATUS_PENDING:
                        if (lastStatus != info.getStatus() && listener != null) listener.onReady(info);
                        break;
                    case DownloadManager.STATUS_RUNNING:
                        if (listener != null)
                            listener.onDownloading(info, info.getDownloadedSize(), info.getTotalSize());
                        break;
                    case DownloadManager.STATUS_PAUSED:
                        if (lastStatus != info.getStatus() && listener != null) listener.onPause(info);
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        done = true;
                        DownloadMd5Util.getInstance().saveCompleteFile(info.getUri(), info.getLocal_filename());
                        if (listener != null) listener.onComplete(info, info.getLocal_filename());
                        break;
                    default:
                        done = true;
                        if (listener != null) listener.onFailed(info, "download failed, reason " + info.getReason());
                        break;
                }
                lastStatus = info.getStatus();
                if (done) {
                    monitor = null;
                } else {
                    handler.postDelayed(this, POLL_MS);
                }
            }
        };
        handler.post(monitor);
    }

    public void unMonitorDownloadStatus() {
        if (monitor != null) {
            handler.removeCallbacks(monitor);
            monitor = null;
        }
    }
}
