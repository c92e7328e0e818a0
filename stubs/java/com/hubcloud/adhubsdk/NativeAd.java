// Stand-in for the AdHub ad SDK: serves one plain placeholder ad, or no-fill when the system property
// stubs.ads.nofill names "adhub"; not the vendor's code.
package com.hubcloud.adhubsdk;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import stubs.ads.StubAds;

public class NativeAd {
    private final String adUnitId;
    private final NativeAdListener listener;

    public NativeAd(Context context, String adUnitId, NativeAdListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void loadAd() {
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (StubAds.noFill("adhub")) {
                    listener.onAdFailed(StubAds.NO_FILL_CODE);
                    return;
                }
                listener.onAdLoaded(new NativeAdResponse() {
                    public List<String> getTexts() {
                        return Collections.singletonList(StubAds.title("adhub", adUnitId));
                    }

                    public List<String> getImageUrls() {
                        return Collections.singletonList(StubAds.imageUrl());
                    }

                    public String getIconUrl() {
                        return StubAds.imageUrl();
                    }
                });
            }
        });
    }
}
