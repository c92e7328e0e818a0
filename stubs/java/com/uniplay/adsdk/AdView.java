// Stand-in for the Uniplay ad SDK: serves one plain placeholder ad, or no-fill when the system property
// stubs.ads.nofill names "uniplay"; not the vendor's code.
// The banner fills itself with the placeholder once it is attached to a window.
package com.uniplay.adsdk;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import stubs.ads.StubAds;

public class AdView extends FrameLayout {
    private final String adId;
    private AdBannerListener listener;
    private boolean requested;

    public AdView(Activity activity, String adId) {
        super(activity);
        this.adId = adId;
    }

    public void setAdListener(AdBannerListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (requested) {
            return;
        }
        requested = true;
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (StubAds.noFill("uniplay")) {
                    listener.onAdError("no fill");
                    return;
                }
                View ad = StubAds.placeholder(getContext(), StubAds.title("uniplay", adId));
                StubAds.onClick(ad, new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAdClick();
                        }
                    }
                });
                addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                listener.onAdShow(adId);
            }
        });
    }
}
