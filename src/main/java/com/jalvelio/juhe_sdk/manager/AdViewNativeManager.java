package com.jalvelio.juhe_sdk.manager;

import android.content.Context;

import com.jalvelio.juhe_sdk.interfaces.AdViewNativeListener;
import com.jalvelio.juhe_sdk.model.AdModel;
import com.jalvelio.juhe_sdk.model.natives.NativeAdModel;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 原生广告: 一次请求最多 count 条, 交给监听由宿主自己排版
 */
public class AdViewNativeManager extends AdViewManager {
    private static AdViewNativeManager instance;

    private AdViewNativeManager(Context context) {
        super(context);
    }

    public static synchronized AdViewNativeManager getInstance(Context context) {
        if (instance == null) instance = new AdViewNativeManager(context);
        return instance;
    }

    @Override
    protected AdModel build(String key, JSONObject ad) {
        return new NativeAdModel(key, ad);
    }

    public void requestAd(Context context, final String key, final int count, final AdViewNativeListener listener) {
        fetchAds(key, 6, count, new AdsCallback() {
            @Override
            public void onAds(List<AdModel> ads) {
                listener.onAdRecieved(key, new ArrayList<>(ads.subList(0, Math.min(count, ads.size()))));
            }

            @Override
            public void onError(String msg) {
                listener.onAdFailed(msg);
            }
        });
    }
}
