// Stand-in for the Uniplay ad SDK: serves one plain placeholder ad, or no-fill when the system property
// stubs.ads.nofill names "uniplay"; not the vendor's code.
// The "video" has no length: playVideoAd() starts, completes and closes at once, on the main thread.
package com.uniplay.adsdk;

import android.app.Activity;

import stubs.ads.StubAds;

public class VideoAd {
    private static final VideoAd INSTANCE = new VideoAd();
    private VideoAdListener listener;
    private volatile boolean ready;

    public static VideoAd getInstance() {
        return INSTANCE;
    }

    public VideoAd init(Activity activity, String adId, VideoAdListener listener) {
        this.listener = listener;
        ready = false;
        return this;
    }

    public void loadVideoAd() {
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (StubAds.noFill("uniplay")) {
                    if (listener != null) {
                        listener.onVideoAdFailed("no fill");
                    }
                    return;
                }
                ready = true;
                if (listener != null) {
                    listener.onVideoAdReady();
                }
            }
        });
    }

    public boolean isVideoReady() {
        return ready;
    }

    public void playVideoAd() {
        if (!ready) {
            return;
        }
        ready = false;
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onVideoAdStart();
                listener.onVideoAdProgress(0, 0);
                listener.onVideoAdComplete();
                listener.onVideoAdClose();
            }
        });
    }
}
