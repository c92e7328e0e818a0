// Stand-in for the Yumi ad SDK: serves one plain placeholder ad, or no-fill when the system property
// stubs.ads.nofill names "yumi"; not the vendor's code.
// The rewarded "video" has no length: showMedia() shows, rewards and closes at once, on the main thread.
package com.yumi.android.sdk.ads.publish;

import android.app.Activity;

import com.yumi.android.sdk.ads.publish.listener.IYumiMediaListener;

import stubs.ads.StubAds;

public class YumiMedia {
    private final String slotId;
    private IYumiMediaListener listener;
    private volatile boolean prepared;
    private boolean destroyed;

    public YumiMedia(Activity activity, String slotId) {
        this.slotId = slotId;
    }

    public void setMediaEventListner(IYumiMediaListener listener) {
        this.listener = listener;
    }

    public void requestYumiMedia() {
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                prepared = !destroyed && !StubAds.noFill("yumi");
            }
        });
    }

    public boolean isMediaPrepared() {
        return prepared;
    }

    public void showMedia() {
        if (!prepared) {
            return;
        }
        prepared = false;
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null || destroyed) {
                    return;
                }
                listener.onMediaExposure();
                listener.onMediaIncentived();
                listener.onMediaClosed();
            }
        });
    }

    public void onDestory() {
        destroyed = true;
        prepared = false;
    }
}
