// Stand-in for the iFlytek voiceads ad SDK: serves one plain placeholder ad, or no-fill when the system property
// stubs.ads.nofill names "iflytek"; not the vendor's code.
package com.iflytek.voiceads;

import android.app.Activity;
import android.widget.FrameLayout;

import stubs.ads.StubAds;

public class IFLYBannerAd extends FrameLayout {
    private final String adUnitId;
    private IFLYAdListener listener;
    private boolean received;

    private IFLYBannerAd(Activity activity, String adUnitId) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public static IFLYBannerAd createBannerAd(Activity activity, String adUnitId) {
        return new IFLYBannerAd(activity, adUnitId);
    }

    public void setAdSize(IFLYAdSize size) {
    }

    public void loadAd(final IFLYAdListener listener) {
        this.listener = listener;
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (StubAds.noFill("iflytek")) {
                    listener.onAdFailed(new AdError(AdError.NO_FILL));
                    return;
                }
                received = true;
                listener.onAdReceive();
            }
        });
    }

    public void showAd() {
        if (!received || getChildCount() > 0) {
            return;
        }
        StubAds.show(this, StubAds.title("iflytek", adUnitId), new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
        if (listener != null) {
            listener.onAdExposure();
        }
    }
}
