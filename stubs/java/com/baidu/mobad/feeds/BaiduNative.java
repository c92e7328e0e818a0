// Stand-in for the Baidu ad SDK (com.baidu.mobads / mobad): serves one plain placeholder ad, or no-fill when the
// system property stubs.ads.nofill names "baidu"; not the vendor's code.
package com.baidu.mobad.feeds;

import android.content.Context;

import com.baidu.a.a.e;

import java.util.ArrayList;
import java.util.List;

import stubs.ads.StubAds;

public class BaiduNative {
    private final String adPlaceId;
    private final BaiduNativeNetworkListener listener;

    public interface BaiduNativeNetworkListener {
        void onNativeLoad(List<NativeResponse> list);

        void onNativeFail(NativeErrorCode code);
    }

    public BaiduNative(Context context, String adPlaceId, BaiduNativeNetworkListener listener) {
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public static void setAppSid(Context context, String sid) {
        com.baidu.mobads.AdSettings.setUserAttr("appsid", sid);
    }

    public void makeRequest(RequestParameters params) {
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (StubAds.noFill("baidu")) {
                    listener.onNativeFail(NativeErrorCode.LOAD_AD_FAILED);
                    return;
                }
                List<NativeResponse> list = new ArrayList<NativeResponse>();
                list.add(new e(adPlaceId));
                listener.onNativeLoad(list);
            }
        });
    }
}
