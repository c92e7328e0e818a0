package com.jalvelio.juhe_sdk.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jalvelio.juhe_sdk.SDKConfiguration;
import com.jalvelio.juhe_sdk.model.AdModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 聚合广告管理器的公共部分: 广告位配置 (init), 向广告服务请求广告 (回复 "1"-"4" 为错误码, 否则 {al:[...]}),
 * 展示/点击上报, 打开落地页
 */
public abstract class AdViewManager {
    public static String AD_SERVER = "http://ga.a.adserver.example/";
    public static String SHOW_REPORT = "http://s.r.adserver.example/";
    public static String CLICK_REPORT = "http://c.r.adserver.example/";

    protected static final OkHttpClient client = new OkHttpClient();
    protected final Context context;
    protected final Map<String, SDKConfiguration> configs = new ConcurrentHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    protected interface AdsCallback {
        void onAds(List<AdModel> ads);

        void onError(String msg);
    }

    protected AdViewManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void init(SDKConfiguration configuration, String key) {
        configs.put(key, configuration);
    }

    /** 请求广告位 key 的 count 条广告 (adType: 2 横幅, 6 原生); 结果回到主线程 */
    protected void fetchAds(final String key, int adType, int count, final AdsCallback cb) {
        if (!configs.containsKey(key)) {
            cb.onError("placement " + key + " not initialized");
            return;
        }
        FormBody form = new FormBody.Builder().add("pid", key).add("adtype", String.valueOf(adType))
                .add("cnt", String.valueOf(count)).add("pkg", context.getPackageName()).build();
        client.newCall(new Request.Builder().url(AD_SERVER).post(form).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(cb, null, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string().trim();
                if (!response.isSuccessful() || body.matches("[1-4]")) {
                    deliver(cb, null, "error " + (body.matches("[1-4]") ? body : String.valueOf(response.code())));
                    return;
                }
                List<AdModel> ads = new ArrayList<>();
                try {
                    JSONArray al = new JSONObject(body).optJSONArray("al");
                    for (int i = 0; al != null && i < al.length(); i++) ads.add(build(key, al.getJSONObject(i)));
                } catch (Exception e) {
                    deliver(cb, null, "bad reply");
                    return;
                }
                deliver(cb, ads, ads.isEmpty() ? "no fill" : null);
            }
        });
    }

    /** 一条广告的模型 (原生管理器给出 NativeAdModel) */
    protected AdModel build(String key, JSONObject ad) {
        return new AdModel(key, ad);
    }

    private void deliver(final AdsCallback cb, final List<AdModel> ads, final String error) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) cb.onAds(ads);
                else cb.onError(error);
            }
        });
    }

    /** 上报 (GET, 不等结果) */
    public static void report(String base, AdModel ad) {
        HttpUrlHolder.get(base + "?id=" + Uri.encode(ad.getId()) + "&pid=" + Uri.encode(ad.getKey()));
    }

    /** 打开落地页 */
    public static void open(Context context, AdModel ad) {
        if (TextUtils.isEmpty(ad.getClickUrl())) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getClickUrl()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static class HttpUrlHolder {
        static void get(String url) {
            client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) {
                    response.close();
                }
            });
        }
    }
}
