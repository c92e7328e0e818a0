// Stand-in for the GDT (com.qq.e) ad SDK: serves one plain placeholder ad, or no-fill when the system property
// stubs.ads.nofill names "gdt"; not the vendor's code.
// The splash fills the container with the placeholder at once and dismisses itself after three seconds.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import stubs.ads.StubAds;

public class SplashAD {
    public static final long SHOW_MILLIS = 3000;

    public SplashAD(final Activity activity, final ViewGroup container, String appId, final String posId, final SplashADListener listener) {
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (StubAds.noFill("gdt") || container == null) {
                    listener.onNoAD(StubAds.NO_FILL_CODE);
                    return;
                }
                View ad = StubAds.placeholder(activity, StubAds.title("gdt", posId));
                StubAds.onClick(ad, new Runnable() {
                    @Override
                    public void run() {
                        listener.onADClicked();
                    }
                });
                container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onADPresent();
                StubAds.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onADDismissed();
                    }
                }, SHOW_MILLIS);
            }
        });
    }
}
