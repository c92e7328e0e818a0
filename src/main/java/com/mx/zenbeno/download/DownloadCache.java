package com.mx.zenbeno.download;

import android.os.Handler;
import android.os.Looper;

import com.mx.zenbeno.http.AppUsageResult;
import com.mx.zenbeno.http.RequestParams;
import com.mx.zenbeno.net.ResponseHandler;
import com.mx.zenbeno.task.util.FileDownloader;
import com.mx.zenbeno.util.HashUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * SDK 的 OkHttp 客户端: 接口请求 (表单 POST, 结果回到主线程) 和安装包的分段下载 (写文件交给 FileDownloader)
 */
public class DownloadCache {
    /** 下载目录 */
    public static String downloadDir;

    private static DownloadCache instance;
    private OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
    private final Map<String, Call> calls = new ConcurrentHashMap<>();
    private final ArrayList<String> cancelledUrls = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized DownloadCache getInstance() {
        if (instance == null) instance = new DownloadCache();
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public void setClient(OkHttpClient client) {
        this.client = client;
    }

    /** 已取消、写入循环尚未丢弃的下载地址 */
    public ArrayList<String> getCancelledUrls() {
        return cancelledUrls;
    }

    public void request(String url, RequestParams params, AppUsageResult handler) {
        post(url, params, handler);
    }

    public void requestJson(String url, RequestParams params, AppUsageResult handler) {
        post(url, params, handler);
    }

    private void post(String url, RequestParams params, final AppUsageResult handler) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.getParams().entrySet()) {
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        if (handler != null) handler.onStart();
        client.newCall(new Request.Builder().url(url).post(form.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                fail(handler, -1, e.getMessage(), e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body;
                try {
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    response.close();
                    fail(handler, -1, e.getMessage(), e);
                    return;
                }
                final int code = response.code();
                response.close();
                if (handler == null) return;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (code >= 200 && code < 300) handler.onSuccess(body);
                        else {
                            handler.onFailure(code, body, null);
                            if (handler instanceof ResponseHandler) ((ResponseHandler) handler).onError(code, body, null);
                        }
                        handler.onFinish();
                    }
                });
            }
        });
    }

    private void fail(final AppUsageResult handler, final int code, final String msg, final Throwable e) {
        if (handler == null) return;
        main.post(new Runnable() {
            @Override
            public void run() {
                handler.onFailure(code, msg, e);
                if (handler instanceof ResponseHandler) ((ResponseHandler) handler).onError(code, msg, e);
                handler.onFinish();
            }
        });
    }

    /**
     * 下载 url (params 作为查询参数, 如 startposition/downloadlenth) 到 downloadDir, 未完成时文件名带 ".temp".
     * 文件名为 HashUtils.toFileName(url)
     */
    public FileDownloader download(final String url, Map<String, String> params, final DownloadCallback callback) {
        HttpUrl.Builder u = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) u.addQueryParameter(e.getKey(), e.getValue());
        }
        final FileDownloader downloader = new FileDownloader();
        final String fileName = HashUtils.toFileName(url) + ".temp";
        Call call = client.newCall(new Request.Builder().url(u.build()).build());
        calls.put(url, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                calls.remove(url);
                callback.onFailure(404, e.getMessage(), e);
                callback.onEnd();
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    calls.remove(url);
                    callback.onFailure(response.code(), response.message(), null);
                    response.close();
                    callback.onEnd();
                    return;
                }
                downloader.downloadFile(response, callback, downloadDir, fileName);
                calls.remove(url);
            }
        });
        return downloader;
    }

    /** 不再跟踪该地址的下载 */
    public void remove(String url) {
        calls.remove(url);
    }

    public void cancel(String url) {
        Call call = calls.remove(url);
        if (call != null) {
            call.cancel();
            cancelledUrls.add(url);
        }
    }

    public void cancelAll() {
        for (String url : new ArrayList<>(calls.keySet())) cancel(url);
    }
}
