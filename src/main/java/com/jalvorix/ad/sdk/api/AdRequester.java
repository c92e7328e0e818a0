package com.jalvorix.ad.sdk.api;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.jalvorix.ad.sdk.JalvoRixSDK;
import com.jalvorix.ad.sdk.api.bean.ad.AdPlacement;
import com.jalvorix.ad.sdk.api.bean.ad.AdResponse;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 广告服务: 查广告位 (placement.json, 回复 {"code":0,"data":{codeId,appId,appName}}), Wina 广告 (wina.json),
 * 事件上报 (log.json). 请求在后台线程, 结果回到主线程
 */
public class AdRequester {
    public static String SERVER = "http://api.jalvorix.example/";
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static void requestAd(Context context, String codeId, final APICallback<AdResponse> callback) {
        get("placement.json?codeid=" + Uri.encode(codeId), new APICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                callback.onSuccess(new AdResponse(new AdPlacement(data.optString("codeId"), data.optString("appId"), data.optString("appName"))));
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onFailure(code, message);
            }
        });
    }

    /** GET SERVER + path (加上应用 id); 回复的 data 交给 callback, code 非 0 或网络错误为失败 */
    public static void get(final String path, final APICallback<JSONObject> callback) {
        final String url = SERVER + path + (path.contains("?") ? "&" : "?") + "appid=" + Uri.encode(String.valueOf(JalvoRixSDK.INSTANCE.getAppId()));
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code;
                String msg;
                JSONObject data = null;
                HttpURLConnection c = null;
                try {
                    c = (HttpURLConnection) new URL(url).openConnection();
                    c.setConnectTimeout(10000);
                    c.setReadTimeout(10000);
                    code = c.getResponseCode();
                    msg = c.getResponseMessage();
                    if (code == HttpURLConnection.HTTP_OK) {
                        InputStream in = c.getInputStream();
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buf = new byte[4096];
                        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                        in.close();
                        JSONObject json = new JSONObject(out.toString("UTF-8"));
                        code = json.optInt("code", -1);
                        msg = json.optString("msg");
                        data = code == 0 ? json.optJSONObject("data") : null;
                    }
                } catch (Exception e) {
                    code = -1;
                    msg = String.valueOf(e.getMessage());
                } finally {
                    if (c != null) c.disconnect();
                }
                final int finalCode = code;
                final String finalMsg = msg;
                final JSONObject finalData = data;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) return;
                        if (finalData != null) callback.onSuccess(finalData);
                        else callback.onFailure(finalCode, finalMsg);
                    }
                });
            }
        }).start();
    }
}
