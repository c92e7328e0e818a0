/*
 * Writes an OkHttp response body into a file, appending when the file already exists, and reports
 * progress through a DownloadCallback. The expected length comes, in rising priority, from the
 * body's content length, a saved download record in SdkInitializer, and the static totalSize
 * filled from a filetotalsize header. The record is saved on the file's first write and deleted on
 * completion. The loop stops on completion, at the end of the body, on an EventBus destroy event,
 * or when the URL appears in DownloadCache's cancelled list. The finally block closes the streams,
 * resets totalSize to 0 and always calls onEnd.
 */
package com.mx.zenbeno.task.util;

import com.mx.zenbeno.config.EventNames;
import com.mx.zenbeno.data.InitPrefs;
import com.mx.zenbeno.event.EventBus;
import com.mx.zenbeno.event.EventListener;
import com.mx.zenbeno.download.DownloadCache;
import com.mx.zenbeno.download.DownloadCallback;
import com.mx.zenbeno.task.db.SdkInitializer;
import com.mx.zenbeno.util.FileUtils2;
import com.mx.zenbeno.util.HashUtils;
import com.mx.zenbeno.util.Logger2;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import org.json.JSONException;
import org.json.JSONObject;

public class FileDownloader {

    /**
     * Read chunk of 10 KiB per loop iteration.
     */
    private static int bufferSize = 1024 * 10;
    /**
     * Static, so every instance shares it. It is cleared to 0 after each download ends.
     */
    private static long totalSize = 0;
    /**
     * Milliseconds slept after each chunk, which paces progress callbacks. Being public and
     * static, it sets the pace of every download.
     */
    public static int time = 5;
    private boolean cancelled = false;
    private long lastRead = 0;
    /**
     * Bytes counted so far, including the size of an existing partial file, held as an int.
     */
    private int downloaded = 0;

    public FileDownloader() {
        // Any destroyDownEvent posted on the bus stops this instance's loop at its next check.
        EventBus.getInstance().register(EventNames.destroyDownEvent, String.class, new EventListener() {
            @Override
            public void onEvent(Object data) {
                cancelled = true;
            }
        });
    }

    public long getTotalSize() {
        return totalSize;
    }

    public static void setTotalSize(long totalSize) {
        FileDownloader.totalSize = totalSize;
    }

    public void downloadFile(final Response response,
                             final DownloadCallback callback, String folderPath, String fileName) {
        // The header is read only while totalSize is 0. For example, filetotalsize: 5000 makes the
        // length 5000 for this download.
        if (totalSize == 0 && response.headers().get("filetotalsize") != null) {
            setTotalSize(Long.parseLong(response.headers().get("filetotalsize")));
        }
        BufferedSink bufferedSink = null;
        Buffer       sink         = null;
        BufferedSource source = null;
        try {
            String url = response.request().url().toString();
            // The record id defaults to a hash of the full URL. If the URL has a query, the id
            // becomes the last path segment before '?', so …/a/b.apk?x=1 gives b.apk.
            String id  = HashUtils.hash(url);
            try {
                if (url.contains("?")) {
                    id = url.substring(url.lastIndexOf("/", url.indexOf("?")) + 1, url.indexOf("?"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            source = response.body().source();
            // contentLength is -1 when the size is unknown, which selects the end-of-body
            // completion path below.
            long length = response.body().contentLength();

            Logger2.debug(DownloadCache.class, response.request().url() + ",\n 下载文件地址：" + folderPath + "/" + fileName + ";大小:" + length);
            //目标文件长度为0
            if (length == 0) {
                // When the body is empty, this deletes a file named .apk.temp in the folder, not
                // fileName.
                File apk = new File(folderPath, ".apk.temp");
                FileUtils2.deleteFile(apk);
            }

            // A saved totallength overrides the body length, so the completion check compares the
            // whole file, not just this response, against the full size.
            if (InitPrefs.contextRef.get() != null) {
                JSONObject jsonObject = SdkInitializer.getInstance(InitPrefs.contextRef.get()).getDownload(id);
                if (jsonObject != null && jsonObject.has("id")) {
                    try {
                        length = jsonObject.getLong("totallength");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // A non-zero static totalSize overrides both earlier values.
            if (totalSize != 0) {
                length = totalSize;
            }

            File folder = new File(folderPath);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File file = new File(folder, fileName);
            // A new file starts a fresh download record. An existing file is treated as a partial
            // download: it is appended to, and its size counts toward downloaded.
            if (!file.exists()) {
                file.createNewFile();
                bufferedSink = Okio.buffer(Okio.sink(file));
                //保存下载任务数据
                SdkInitializer.getInstance(InitPrefs.contextRef.get()).saveDownload(id, length + "");
            } else {
                downloaded += (int) file.length();
                bufferedSink = Okio.buffer(Okio.appendingSink(file));
            }

            sink = bufferedSink.buffer();
            // Reports the final path, with .temp removed, before any bytes are written.
            callback.onTargetFile(folderPath + File.separator + fileName.replace(".temp", ""));
            ArrayList<String> list = DownloadCache.getInstance().getCancelledUrls();
            while (!this.cancelled) {
                if (!this.cancelled) {
                    // Returns the number of bytes moved into the buffer, or -1 at the end of the
                    // body.
                    lastRead = source.read(sink, bufferSize);
                    // With a known length, reaching the end of the body before that length just
                    // stops the loop. The temp file and the saved record are left for a later
                    // resume.
                    if (lastRead == -1) {
                        // With no known length, the end of the body completes the file.
                        if (length < 0) {
                            file.renameTo(new File(folder, fileName.replace(".temp", "")));
                            SdkInitializer.getInstance(InitPrefs.contextRef.get()).deleteDownload(id);
                            callback.onProgress(downloaded, length, true);
                        }
                        break;
                    }

                    //删除下载
                    for (int i = list.size() - 1; i > -1; i--) {
                        String str = list.get(i);
                        if (str.equals(url)) {
                            list.remove(list.get(i));
                            this.cancelled = true;
                            Logger2.debug(DownloadCache.class, url + ",销毁了");
                            break;
                        }
                    }

                    // Flushes the buffered bytes to the file so that file.length() below reflects
                    // them.
                    bufferedSink.emit();
                    downloaded += (int) lastRead;
                    Thread.sleep(time);
                    callback.onProgress(downloaded, length, false);

                    // Completion is judged by the file's size on disk. For example, 3000 bytes
                    // already present plus 2000 written reaches a length of 5000 and renames
                    // x.apk.temp to x.apk.
                    if (length >= 0 && file.length() >= length) {
                        file.renameTo(new File(folder, fileName.replace(".temp", "")));
                        //删除下载任务
                        SdkInitializer.getInstance(InitPrefs.contextRef.get()).deleteDownload(id);

                        callback.onProgress(downloaded, length, true);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including an interrupted sleep, is reported with code 405, and onEnd
            // still follows.
            callback.onFailure(405, "write apk erro", e);
        } finally {
            try {
                // bufferedSink is null when the failure came before the file was opened, and then
                // only the response is closed.
                if (bufferedSink != null) {
                    sink.clear();
                    source.timeout().clearDeadline();
                    bufferedSink.timeout().clearDeadline();

                    sink.close();
                    source.close();
                    bufferedSink.close();
                    response.close();
                } else {
                    response.close();
                }
            } catch (Exception e) {
            }
            // Reset so the next download does not inherit this header-derived size.
            setTotalSize(0);
            callback.onEnd();
            System.gc();
        }
    }

    /**
     * Sets the flag the loop checks and removes the destroyDownEvent registration from the shared
     * EventBus.
     */
    public void cancel() {
        this.cancelled = true;
        //解绑
        EventBus.getInstance().remove(EventNames.destroyDownEvent);
    }
}
