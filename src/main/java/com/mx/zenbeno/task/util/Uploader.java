package com.mx.zenbeno.task.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mx.zenbeno.download.DownloadCache;
import com.mx.zenbeno.download.ProgressListener;
import com.mx.zenbeno.task.db.SdkInitializer;
import com.mx.zenbeno.util.HashUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 上传一张截图 (multipart 字段 file); 回复正文 (或其 Result) 为上传 id. 结果记在上传表里, 键为路径的 md5,
 * 状态 0 成功、1 失败; 结束时在主线程报 done
 */
public class Uploader {

    public void upload(final Context context, String url, final File file, final ProgressListener listener) {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file)).build();
        final String key = HashUtils.md5(file.getPath());
        DownloadCache.getInstance().getClient().newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish("", "1");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String id;
                try {
                    id = response.body() == null ? "" : response.body().string().trim();
                } catch (IOException e) {
                    finish("", "1");
                    return;
                }
                if (id.startsWith("{")) {// 回复外壳 {Success, Result}: 上传 id 在 Result 里
                    try {
                        id = new org.json.JSONObject(id).optString("Result");
                    } catch (org.json.JSONException e) {
                        id = "";
                    }
                }
                finish(id, response.isSuccessful() && id.length() > 0 ? "0" : "1");
            }

            private void finish(final String id, final String status) {
                SdkInitializer.getInstance(context).saveUpload(key, file.length(), id, status);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(file.length(), file.length(), true);
                    }
                });
            }
        });
    }
}
