// Stand-in for the GDT (com.qq.e) ad SDK: serves one plain placeholder ad, or no-fill when the system property
// stubs.ads.nofill names "gdt"; not the vendor's code.
// The one media ad is a "video" whose playing is the placeholder shown in the MediaView, with no length.
package com.qq.e.ads.nativ;

import android.view.View;

import stubs.ads.StubAds;

public class NativeMediaADData {
    private final String posId;
    private final NativeMediaAD.NativeMediaADListener owner;
    private MediaView mediaView;
    private MediaListener mediaListener;

    NativeMediaADData(String posId, NativeMediaAD.NativeMediaADListener owner) {
        this.posId = posId;
        this.owner = owner;
    }

    public String getTitle() {
        return StubAds.title("gdt", posId);
    }

    public String getIconUrl() {
        return StubAds.imageUrl();
    }

    public String getImgUrl() {
        return StubAds.imageUrl();
    }

    public boolean isVideoAD() {
        return true;
    }

    public void preLoadVideo() {
        final NativeMediaADData self = this;
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (owner != null) {
                    owner.onADVideoLoaded(self);
                }
            }
        });
    }

    public void onExposured(View view) {
        if (owner != null) {
            owner.onADExposure(this);
        }
    }

    public void onClicked(View view) {
        if (owner != null) {
            owner.onADClicked(this);
        }
    }

    public void bindView(MediaView view, boolean useDefaultController) {
        mediaView = view;
    }

    public void setMediaListener(MediaListener listener) {
        mediaListener = listener;
    }

    public void play() {
        if (mediaView != null) {
            mediaView.removeAllViews();
            mediaView.addView(StubAds.placeholder(mediaView.getContext(), getTitle()));
        }
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (mediaListener != null) {
                    mediaListener.onVideoReady(0);
                    mediaListener.onVideoStart();
                    mediaListener.onVideoComplete();
                }
            }
        });
    }
}
