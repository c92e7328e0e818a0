package com.jalvelio.juhe_sdk.manager;

import android.content.Context;
import android.view.View;

import com.jalvelio.juhe_sdk.SDKConfiguration;
import com.jalvelio.juhe_sdk.adapters.AdViewAdapter;
import com.jalvelio.juhe_sdk.interfaces.AdViewBannerListener;
import com.jalvelio.juhe_sdk.interfaces.InnerCallback;
import com.jalvelio.juhe_sdk.model.AdModel;
import com.jalvelio.juhe_sdk.view.AdViewLayout;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 横幅广告: 每个广告位一个 AdViewLayout, 请求到广告后放进去; 配置 CANCLOSED 时带关闭按钮, 关闭后收起
 */
public class AdViewBannerManager extends AdViewManager implements InnerCallback {
    private static AdViewBannerManager instance;
    // 弱引用: 单例不留住页面的横幅和监听; 展示中的监听由横幅 (图片的点击 -> AdViewAdapter) 留住
    private final Map<String, WeakReference<AdViewLayout>> layouts = new ConcurrentHashMap<>();
    private final Map<String, WeakReference<AdViewBannerListener>> listeners = new ConcurrentHashMap<>();

    private AdViewBannerManager(Context context) {
        super(context);
    }

    public static synchronized AdViewBannerManager getInstance(Context context) {
        if (instance == null) instance = new AdViewBannerManager(context);
        return instance;
    }

    public View getAdViewLayout(Context context, String key) {
        AdViewLayout layout = layouts.containsKey(key) ? layouts.get(key).get() : null;
        if (layout == null || layout.getContext() != context) {
            layout = new AdViewLayout(context, this);
            layouts.put(key, new WeakReference<>(layout));
        }
        return layout;
    }

    public void requestAd(Context context, final String key, final AdViewBannerListener listener) {
        final AdViewLayout layout = (AdViewLayout) getAdViewLayout(context, key);
        listeners.put(key, new WeakReference<>(listener));
        fetchAds(key, 2, 1, new AdsCallback() {
            @Override
            public void onAds(List<AdModel> ads) {
                AdModel ad = ads.get(0);
                AdViewAdapter adapter = new AdViewAdapter(layout, ad, listener);
                layout.updateRation(ad);
                layout.updateInterface(adapter, AdViewBannerManager.this);
                layout.setVisibility(View.VISIBLE);
                adapter.show();
                layout.setCloceBtn(configs.get(key).getBannerSwitcher() == SDKConfiguration.BannerSwitcher.CANCLOSED);
                listener.onAdReady(key);
                listener.onAdDisplay(key);
            }

            @Override
            public void onError(String msg) {
                listener.onAdFailed(key);
            }
        });
    }

    @Override
    public void onAdClosed(AdViewManager manager, AdModel ad, String key) {
        AdViewLayout layout = layouts.containsKey(key) ? layouts.get(key).get() : null;
        if (layout != null) {
            layout.removeAllViews();
            layout.setCloceBtn(false);
            layout.setVisibility(View.GONE);
        }
        AdViewBannerListener listener = listeners.containsKey(key) ? listeners.get(key).get() : null;
        if (listener != null) listener.onAdClose(key);
    }
}
