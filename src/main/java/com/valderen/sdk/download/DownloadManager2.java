/*
 * Acts as a singleton that downloads files through Retrofit, can resume a partial download, and
 * reports its progress to registered DownloadObservers. download appends streamed chunks to a temp
 * file whose current size becomes the resume offset, and it renames the file to its final path on
 * success. All events pass through a Handler as message codes (9100 start, 99 progress, 9200
 * success, 9500 fail), so observers run on that handler's thread. activeTasks, keyed by appId,
 * marks downloads in flight and blocks a second download of the same appId. Every access to it
 * locks this instance. download calls init, which supplies the context that the toasts use.
 */
package com.valderen.sdk.download;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valderen.sdk.config.DownloadPaths;
import com.valderen.sdk.util.FileUtil;
import com.valderen.sdk.util.LogUtil;
import com.valderen.sdk.util.ToastUtil;
import com.valderen.sdk.util.download.DownloadRequests;
import com.valderen.sdk.util.download.ProgressListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DownloadManager2 implements DownloadHost {

    /**
     * The singleton is created eagerly. Because Handler() binds to the current thread's Looper,
     * the thread that first loads this class must have one.
     */
    private static final DownloadManager2 instance = new DownloadManager2();

    /**
     * Holds the application context. It is set once, by the first call to init.
     */
    private Context context;
    /**
     * Copy-on-write lets the notify loops walk a snapshot while listeners are added or removed.
     */
    private List<DownloadObserver> listeners = new CopyOnWriteArrayList<>();
    /**
     * Maps an appId to its in-flight task. Entries are removed when a call finishes or when
     * cancelAll runs.
     */
    private WeakHashMap<String, DownloadTask2> activeTasks = new WeakHashMap<>();

    /**
     * Every message carries an appId under "downid" and a url. Only progress messages add
     * "progress", which defaults to 0.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;

            Bundle data = msg.getData();
            String appId = data.getString("downid");
            String url = data.getString("url");

            switch (what) {
                case 99:
                    int progress = data.getInt("progress", 0);
                    notifyUpdate(appId, url, progress);
                    break;
                case 9100:
                    notifyStart(appId, url);
                    break;
                case 9200:
                    notifySuccess(appId, url);
                    break;
                case 9500:
                    notifyFail(appId, url);
                    break;
                default:
                    break;
            }

        }


    };


    private DownloadManager2() {
    }

    public static DownloadManager2 getInstance() {
        return instance;
    }

    /**
     * Only the first context is kept, and it is converted to the application context so that no
     * Activity is retained.
     */
    public void init(Context context) {
        if (this.context == null) {
            this.context = context.getApplicationContext();
        }
    }

    /**
     * If a download for this appId is already active, the call returns without any event.
     */
    public synchronized void download(Context context, final String appId, final String url, final String fileName) {
        init(context);
        DownloadTask2 task = activeTasks.get(appId);
        if (task == null) {
            sendStart(appId, url);

            // Resume logic: bytes already in the temp file become the offset. For example, 3000
            // existing bytes make the request start at 3000, and new chunks are appended after
            // them.
            String tempPath = getTempApkPath(fileName);
            FileUtil.createFile(tempPath);
            final long fileSize = FileUtil.getFileSize(tempPath);
            FileOutputStream stream;
            try {
                // Opening the file in append mode keeps the partial content in front of the new
                // bytes.
                stream = new FileOutputStream(new File(tempPath), true);
            } catch (FileNotFoundException e) {
                LogUtil.logException(e);
                stream = null;
                sendFail(appId, url);
                return;
            }

            final FileOutputStream writeStream = stream;
            // The progress listener cannot fail the call, so write errors are recorded here and
            // checked in onResponse.
            final AtomicBoolean writeFailed = new AtomicBoolean(false);
            Call<ResponseBody> call = DownloadRequests.download(new ProgressListener() {
                @Override
                public void onProgress(long progress, long total, byte[] buffer, boolean done) {
                    try {
                        writeStream.write(buffer);
                    } catch (IOException e) {
                        LogUtil.logException(e);
                        writeFailed.set(true);
                    }
                    // Progress is shifted by the existing size. With fileSize 3000, progress 1000
                    // and total 7000, the call reports 4000 of 10000, which is 40%.
                    updateProgress(appId, fileSize + progress, fileSize + total, done);
                }
            }, url, fileSize);

            // The same stream is closed in both outcome callbacks.
            final FileOutputStream closeStream = stream;
            call.enqueue(new Callback<ResponseBody>() {

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // The stream is closed first, so the rename sees the fully written file.
                    FileUtil.closeStream(closeStream);

                    if (writeFailed.get()) {
                        ToastUtil.showToast(getContext(), "任务下载失败或被取消");
                        sendFail(appId, url);
                    } else if (response.isSuccessful()) {
                        String tempPath = getTempApkPath(fileName);
                        String apkPath = getApkPath(fileName);
                        FileUtil.renameFile(tempPath, apkPath, true);


                        sendSuccess(appId, url);
                        ToastUtil.showToast(getContext(), "下载成功，请点击安装");
                    } else {
                        // An empty HTTP message falls back to the status code. For example, a 404
                        // with no message shows "404".
                        String msg = TextUtils.isEmpty(response.message()) ? "" + response.code() : response.message();
                        ToastUtil.showToast(getContext(), msg);
                        sendFail(appId, url);

                    }

                    // These callbacks run outside download, so they lock the same monitor. Because
                    // download also holds that lock, removal cannot happen before the put.
                    synchronized (DownloadManager2.this) {
                        activeTasks.remove(appId);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    FileUtil.closeStream(closeStream);

                    ToastUtil.showToast(getContext(), "任务下载失败或被取消");

                    sendFail(appId, url);
                    synchronized (DownloadManager2.this) {
                        activeTasks.remove(appId);
                    }
                }
            });


            // The task is registered after enqueue but still under the lock, so callbacks that
            // remove it, and updateProgress, wait until it is present.
            task = new DownloadTask2();
            task.setCall(call);
            task.setUrl(url);
            activeTasks.put(appId, task);
        }
    }

    private String getTempApkPath(String fileName) {
        return DownloadPaths.getTempApkPath(fileName);
    }

    private String getApkPath(String fileName) {
        return DownloadPaths.getApkPath(fileName);
    }
    /**
     * Percent is computed in long arithmetic before the cast, for example 4000*100/10000 gives 40.
     * It is sent only when it differs from the task's last value. A total of 0 or less sends
     * nothing.
     */
    private synchronized void updateProgress(String appId, long finished, long total, boolean done) {
        if (total > 0) {
            int progress = (int) (finished * 100 / total);
            DownloadTask2 task = activeTasks.get(appId);
            if ((task != null) && (task.getProgress() != progress)) {
                sendProgress(appId, task.getUrl(), progress);
                task.setProgress(progress);
            }
        }
    }

    /**
     * The contains check ignores duplicate registrations.
     */
    public void addListener(DownloadObserver listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * When cancelDownload is true, every active download is cancelled, not only those this
     * listener was watching.
     */
    public void removeListener(DownloadObserver listener, boolean cancelDownload) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
        if (cancelDownload) {
            cancelAll();
        }
    }

    public void removeListener(DownloadObserver listener) {
        removeListener(listener, false);
    }

    /**
     * Removes each listener through a snapshot iterator, then cancels every download.
     */
    public void clearListeners() {
        Iterator<DownloadObserver> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            DownloadObserver next = iterator.next();
            listeners.remove(next);
        }
        cancelAll();
    }

    /**
     * Cancels each task's call, empties the map and drops every queued handler message, so events
     * queued before this point never reach observers.
     */
    public synchronized void cancelAll() {
        Iterator<String> iterator = activeTasks.keySet().iterator();
        while (iterator.hasNext()) {
            String appId = iterator.next();
            cancelTask(appId);
        }
        activeTasks.clear();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 取消下载
     */
    private void cancelTask(String appId) {
        DownloadTask2 task = activeTasks.get(appId);
        if (task != null) {
            Call<ResponseBody> call = task.getCall();
            // Only calls that have been executed are cancelled. Enqueueing marks a call as
            // executed.
            if (call != null && call.isExecuted()) {
                call.cancel();
            }
        }
    }


    /**
     * The notify methods run from handleMessage on the handler's thread and loop over a snapshot
     * of listeners.
     */
    public void notifyStart(String appId, String url) {
        for (DownloadObserver listener : listeners) {
            listener.start(this, appId, url);
        }
    }

    public void notifyUpdate(String appId, String url, int progress) {
        for (DownloadObserver listener : listeners) {
            listener.update(this, appId, url, progress);

        }
    }

    public void notifySuccess(String appId, String url) {
        for (DownloadObserver listener : listeners) {
            listener.success(this, appId, url);
        }
    }

    public void notifyFail(String appId, String url) {
        for (DownloadObserver listener : listeners) {
            listener.fail(this, appId, url);
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * The send methods take Messages from the pool and post them to the handler. They are called
     * from download and from the Retrofit callbacks.
     */
    private void sendStart(String appId, String url) {
        Message msg = Message.obtain();
        msg.what = 9100;
        dispatchMessage(msg, appId, url);
    }

    private void sendSuccess(String appId, String url) {
        Message msg = Message.obtain();
        msg.what = 9200;
        dispatchMessage(msg, appId, url);
    }

    private void sendFail(String appId, String url) {
        Message msg = Message.obtain();
        msg.what = 9500;
        dispatchMessage(msg, appId, url);
    }

    /**
     * Builds the same bundle as dispatchMessage and adds the integer percent under "progress".
     */
    private void sendProgress(String appId, String url, int progress) {
        Message msg = Message.obtain();
        msg.what = 99;
        Bundle bundle = new Bundle();
        bundle.putString("downid", appId);
        bundle.putString("url", url);
        bundle.putInt("progress", progress);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }


    private void dispatchMessage(Message msg, String appId, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("downid", appId);
        bundle.putString("url", url);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }
}
