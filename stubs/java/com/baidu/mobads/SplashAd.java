// Stand-in for the Baidu ad SDK (com.baidu.mobads / mobad): serves one plain placeholder ad, or no-fill when the
// system property stubs.ads.nofill names "baidu"; not the vendor's code.
// The splash fills the container with the placeholder at once and dismisses itself after three seconds.
package com.baidu.mobads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import stubs.ads.StubAds;

public class SplashAd {
    public static final long SHOW_MILLIS = 3000;

    public SplashAd(final Context context, final ViewGroup container, final SplashAdListener listener, final String adPlaceId, boolean canClick) {
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (StubAds.noFill("baidu") || container == null) {
                    listener.onAdFailed("no fill");
                    return;
                }
                View ad = StubAds.placeholder(context, StubAds.title("baidu", adPlaceId));
                StubAds.onClick(ad, new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdClick();
                    }
                });
                container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onAdPresent();
                StubAds.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdDismissed();
                    }
                }, SHOW_MILLIS);
            }
        });
    }

    public static void setAppSid(Context context, String sid) {
        AdView.appSid = sid;
    }
}
