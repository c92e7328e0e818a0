// Stand-in for the Kuaiyou (AdView) ad SDK: serves one plain placeholder ad, or no-fill when the system property
// stubs.ads.nofill names "kuaiyou"; not the vendor's code.
// Serves one NativeAdBean; impressions and clicks are counted.
package com.kuaiyou.adnative;

import android.content.Context;

import com.kuaiyou.interfaces.NativeAdCallBack;
import com.kuaiyou.obj.NativeAdBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.ads.StubAds;

public class AdViewNative {
    private final String posId;
    private final NativeAdCallBack callBack;
    private final Map<String, Integer> impressions = new HashMap<String, Integer>();
    private final Map<String, Integer> clicks = new HashMap<String, Integer>();

    public AdViewNative(Context context, String key, String posId, NativeAdCallBack callBack) {
        this.posId = posId;
        this.callBack = callBack;
    }

    public void requestAd() {
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (callBack == null) {
                    return;
                }
                if (StubAds.noFill("kuaiyou")) {
                    callBack.onNativeAdReceiveFailed("no fill");
                    return;
                }
                List<NativeAdBean> list = new ArrayList<NativeAdBean>();
                list.add(new NativeAdBean(posId + "-1", StubAds.title("kuaiyou", posId), StubAds.imageUrl()));
                callBack.onNativeAdReceived(list);
            }
        });
    }

    public void reportImpression(String adId) {
        count(impressions, adId);
    }

    public void reportClick(String adId) {
        count(clicks, adId);
    }

    private static void count(Map<String, Integer> m, String id) {
        Integer n = m.get(id);
        m.put(id, n == null ? 1 : n + 1);
    }
}
