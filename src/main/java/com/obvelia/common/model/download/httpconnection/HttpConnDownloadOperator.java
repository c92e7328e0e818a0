package com.obvelia.common.model.download.httpconnection;

import android.content.Context;
import android.util.Log;

import com.obvelia.common.model.download.downloadmanager.DownloadMd5Util;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Downloads over HTTP in several threads, each fetching a byte range into savePath + saveName +
 * ".ttmp"; the ranges' progress is kept in DownloadEntity rows, so a download stopped by exit(url)
 * resumes where it was. startDownload blocks until the download ends.
 */
public class HttpConnDownloadOperator {

    private static final String TAG = HttpConnDownloadOperator.class.getSimpleName();
    private static final String TMP_SUFFIX = ".ttmp";
    private static final int TIMEOUT_MS = 15000;
    private static final Set<String> exited = Collections.synchronizedSet(new HashSet<String>());

    public interface DownloadListener {
        public void onDownloadFailed(String fileName, int downloadSize, int fileSize, String msg);

        public void onDownloadComplete(String fileName, int downloadSize, int fileSize);

        public void onDownloading(int downloadSize, int fileSize);
    }

    /**
     * Stops the download of url; its progress is kept for the next start.
     */
    public void exit(String url) {
        exited.add(url);
    }

    public void startDownload(Context context, final String url, String savePath, String saveName, int threadCount,
                              DownloadListener listener) {
        exited.remove(url);
        DownloadEntityDao dao = DownloadEntityDao.getInstance(context);
        new File(savePath).mkdirs();
        final File tmp = new File(savePath, saveName + TMP_SUFFIX);
        File target = new File(savePath, saveName);
        int fileSize = 0;
        final AtomicInteger done = new AtomicInteger();
        try {
            int[] head = getContentLength(url);
            fileSize = head[0];
            if (head[1] == 0) {
                // the server sends no ranges: one thread for the whole file
                threadCount = 1;
            }
            List<DownloadEntity> entities = dao.getData(url);
            int lastEnd = -1;
            for (DownloadEntity e : entities) {
                lastEnd = Math.max(lastEnd, e.getEndPos());
            }
            // resume only a download of the same size whose partial file is still there, from a
            // server that serves ranges
            if (!tmp.exists() || entities.isEmpty() || fileSize <= 0 || lastEnd + 1 != fileSize || head[1] == 0) {
                dao.delete(url);
                tmp.delete();
                entities = new ArrayList<DownloadEntity>();
                int threads = fileSize > 0 ? Math.max(1, threadCount) : 1;
                int block = fileSize > 0 ? fileSize / threads : 0;
                for (int i = 0; i < threads; i++) {
                    int start = i * block;
                    int end = fileSize <= 0 ? -1 : (i == threads - 1 ? fileSize - 1 : start + block - 1);
                    entities.add(new DownloadEntity(url, i, start, end, 0));
                }
                dao.save(entities);
                entities = dao.getData(url);
                if (fileSize > 0) {
                    RandomAccessFile raf = new RandomAccessFile(tmp, "rw");
                    raf.setLength(fileSize);
                    raf.close();
                }
            }
            for (DownloadEntity e : entities) {
                done.addAndGet(e.getCompleteSize());
            }
            final List<String> errors = Collections.synchronizedList(new ArrayList<String>());
            List<Thread> threads = new ArrayList<Thread>();
            final boolean single = entities.size() == 1;
            for (final DownloadEntity entity : entities) {
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            fetch(url, tmp, entity, done, single);
                        } catch (Exception ex) {
                            Log.e(TAG, "range " + entity.getThreadId(), ex);
                            errors.add(ex.toString());
                        }
                    }
                });
                threads.add(t);
                t.start();
            }
            while (true) {
                // progress every half second, or as soon as the ranges are done
                for (Thread t : threads) {
                    if (t.isAlive()) {
                        t.join(500);
                        break;
                    }
                }
                boolean alive = false;
                for (Thread t : threads) {
                    alive |= t.isAlive();
                }
                dao.save(entities);
                if (listener != null) listener.onDownloading(done.get(), fileSize > 0 ? fileSize : done.get());
                if (!alive) break;
            }
            if (exited.remove(url)) {
                // stopped: the partial file and its ranges stay for the next start
                return;
            }
            if (!errors.isEmpty() || (fileSize > 0 && done.get() < fileSize)) {
                if (listener != null) listener.onDownloadFailed(tmp.getPath(), done.get(), fileSize,
                        errors.isEmpty() ? "下载不完整" : errors.get(0));
                return;
            }
            dao.delete(url);
            target.delete();
            if (!tmp.renameTo(target)) {
                if (listener != null) listener.onDownloadFailed(tmp.getPath(), done.get(), fileSize, "文件保存失败");
                return;
            }
            DownloadMd5Util.getInstance().saveCompleteFile(url, target.getPath());
            if (listener != null) listener.onDownloadComplete(target.getPath(), done.get(), fileSize > 0 ? fileSize : done.get());
        } catch (Exception e) {
            Log.e(TAG, "startDownload " + url, e);
            if (listener != null) listener.onDownloadFailed(tmp.getPath(), done.get(), fileSize, e.toString());
        }
    }

    /**
     * The file's length and whether the server serves byte ranges (1) or not (0).
     */
    private int[] getContentLength(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        try {
            int code = conn.getResponseCode();
            if (code / 100 != 2) {
                throw new java.io.IOException("HTTP " + code);
            }
            return new int[]{conn.getContentLength(), "bytes".equalsIgnoreCase(conn.getHeaderField("Accept-Ranges")) ? 1 : 0};
        } finally {
            conn.disconnect();
        }
    }

    private void fetch(String url, File tmp, DownloadEntity entity, AtomicInteger done, boolean single) throws Exception {
        long from = entity.getStartPos() + entity.getCompleteSize();
        if (entity.getEndPos() >= 0 && from > entity.getEndPos()) {
            return;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        if (entity.getEndPos() >= 0) {
            conn.setRequestProperty("Range", "bytes=" + from + "-" + entity.getEndPos());
        }
        RandomAccessFile raf = new RandomAccessFile(tmp, "rw");
        InputStream in = null;
        try {
            int code = conn.getResponseCode();
            if (code / 100 != 2) {
                throw new java.io.IOException("HTTP " + code);
            }
            if (code != HttpURLConnection.HTTP_PARTIAL && (from > 0 || !single)) {
                throw new java.io.IOException("range not served");
            }
            raf.seek(from);
            in = conn.getInputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                if (exited.contains(url)) {
                    return;
                }
                raf.write(buf, 0, n);
                synchronized (entity) {
                    entity.setCompleteSize(entity.getCompleteSize() + n);
                }
                done.addAndGet(n);
            }
        } finally {
            if (in != null) in.close();
            raf.close();
            conn.disconnect();
        }
    }
}
