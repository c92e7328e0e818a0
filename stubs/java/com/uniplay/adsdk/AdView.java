// Stand-in for the Uniplay ad SDK: serves one plain placeholder ad, or no-fill when the system property
// stubs.ads.nofill names "uniplay"; not the vendor's code.
// The banner fills itself with the placeholder once it is first attached to a window.
package com.uniplay.adsdk;

import android.app.Activity;
import android.widget.FrameLayout;

import stubs.ads.StubAds;

public class AdView extends FrameLayout {
    private final String adId;
    private AdBannerListener listener;

    public AdView(Activity activity, String adId) {
        super(activity);
        this.adId = adId;
        StubAds.onFirstAttach(this, new Runnable() {
            @Override
            public void run() {
                fill();
            }
        });
    }

    public void setAdListener(AdBannerListener listener) {
        this.listener = listener;
    }

    private void fill() {
        if (listener == null) {
            return;
        }
        if (StubAds.noFill("uniplay")) {
            listener.onAdError("no fill");
            return;
        }
        StubAds.show(this, StubAds.title("uniplay", adId), new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
        listener.onAdShow(adId);
    }
}
