// Stand-in for the AdHub ad SDK: serves one plain placeholder ad, or no-fill when the system property
// stubs.ads.nofill names "adhub"; not the vendor's code.
// The splash fills the container with the placeholder at once and closes itself after three seconds.
package com.hubcloud.adhubsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import stubs.ads.StubAds;

public class SplashAd {
    public static final long SHOW_MILLIS = 3000;

    public SplashAd(final Context context, final ViewGroup container, final AdListener listener, final String adUnitId) {
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (StubAds.noFill("adhub") || container == null) {
                    listener.onAdFailedToLoad(StubAds.NO_FILL_CODE);
                    return;
                }
                View ad = StubAds.placeholder(context, StubAds.title("adhub", adUnitId));
                StubAds.onClick(ad, new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdClicked();
                    }
                });
                container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onAdLoaded();
                listener.onAdShown();
                StubAds.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdClosed();
                    }
                }, SHOW_MILLIS);
            }
        });
    }
}
