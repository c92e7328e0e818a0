// Stand-in for the GDT (com.qq.e) ad SDK: serves one plain placeholder ad, or no-fill when the system property
// stubs.ads.nofill names "gdt"; not the vendor's code.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.widget.FrameLayout;

import stubs.ads.StubAds;

public class BannerView extends FrameLayout {
    private final String posId;
    private AbstractBannerADListener listener;
    private boolean destroyed;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
        this.posId = posId;
    }

    public void setRefresh(int seconds) {
    }

    public void setADListener(AbstractBannerADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                if (StubAds.noFill("gdt")) {
                    listener.onNoAD(StubAds.NO_FILL_CODE);
                    return;
                }
                removeAllViews();
                android.view.View ad = StubAds.placeholder(getContext(), StubAds.title("gdt", posId));
                StubAds.onClick(ad, new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onADClicked();
                        }
                    }
                });
                addView(ad);
                listener.onADReceiv();
                listener.onADExposure();
            }
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
