// Stand-in for the AK (360) native ad SDK: serves one plain placeholder ad (content JSON: title, logo, contentimg),
// or no-fill when the system property stubs.ads.nofill names "ak"; not the vendor's code.
package com.ak.android.engine.navbase;

import android.content.Context;
import android.view.View;

import com.ak.android.engine.nav.NativeAd;
import com.ak.android.engine.nav.NativeAdLoaderListener;

import org.json.JSONObject;

import java.util.ArrayList;

import stubs.ads.StubAds;

public class NativeAdLoader {
    private final String adSpaceId;
    private NativeAdLoaderListener listener;

    public NativeAdLoader(Context context, String adSpaceId, NativeAdLoaderListener listener) {
        this.adSpaceId = adSpaceId;
        this.listener = listener;
    }

    public void loadAds() {
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (StubAds.noFill("ak")) {
                    listener.onAdLoadFailed(StubAds.NO_FILL_CODE, "no fill");
                    return;
                }
                final JSONObject content = new JSONObject();
                try {
                    content.put("title", StubAds.title("ak", adSpaceId));
                    content.put("logo", StubAds.imageUrl());
                    content.put("contentimg", StubAds.imageUrl());
                } catch (Exception ignored) {
                }
                ArrayList<NativeAd> list = new ArrayList<NativeAd>();
                list.add(new NativeAd() {
                    public JSONObject getContent() {
                        return content;
                    }

                    public void onAdShowed(View view) {
                    }

                    public void onAdClick(Context context, View view) {
                    }
                });
                listener.onAdLoadSuccess(list);
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
