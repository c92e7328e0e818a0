package com.valderen.sdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valderen.sdk.api.base.ParamBuilder;
import com.valderen.sdk.api.base.ResultListener;
import com.valderen.sdk.config.SdkConfig;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 任务墙接口: 签名参数以表单 POST 到 SdkConfig.SERVER + path, 带 WebView 的 UA;
 * 回复 {"code":0,...} 为成功 (整个正文交给监听), 否则为失败 (code, msg). 结果回到主线程
 */
public class ApiClient {
    private static String userAgent = "";
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static void setUserAgent(String ua) {
        userAgent = ua == null ? "" : ua;
    }

    public static void post(Context context, String path, Map<String, String> params, final ResultListener<String> listener) {
        Map<String, String> signed = new ParamBuilder().signedParams(context, params == null ? new TreeMap<String, String>() : params);
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : signed.entrySet()) form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        Request request = new Request.Builder().url(SdkConfig.SERVER + path).header("User-Agent", userAgent).post(form.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(listener, -1, String.valueOf(e.getMessage()), null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                int code = response.code();
                String msg = response.message();
                if (code == HttpURLConnection.HTTP_OK) {
                    try {
                        org.json.JSONObject json = new org.json.JSONObject(body);
                        code = json.optInt("code", -1);
                        msg = json.optString("msg");
                    } catch (org.json.JSONException e) {
                        code = -1;
                        msg = "bad reply";
                    }
                }
                deliver(listener, code, msg, code == 0 ? body : null);
            }
        });
    }

    private static void deliver(final ResultListener<String> listener, final int code, final String msg, final String body) {
        if (listener == null) return;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (body != null) listener.httpSuccess(body);
                else listener.httpFailed(code, msg);
            }
        });
    }
}
