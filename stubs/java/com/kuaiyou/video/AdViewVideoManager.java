// Stand-in for the Kuaiyou (AdView) ad SDK: serves one plain placeholder ad, or no-fill when the system property
// stubs.ads.nofill names "kuaiyou"; not the vendor's code.
// The "video" has no length: it is received and ready at once; playVideo starts, finishes and closes it.
package com.kuaiyou.video;

import android.content.Context;

import stubs.ads.StubAds;

public class AdViewVideoManager {
    private final AdViewVideoInterface listener;
    private int orientation;

    public AdViewVideoManager(Context context, String key, String posId, final AdViewVideoInterface listener, boolean test) {
        this.listener = listener;
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (StubAds.noFill("kuaiyou")) {
                    listener.onFailedReceivedVideo("no fill");
                    return;
                }
                listener.onReceivedVideo("ok");
                listener.onVideoReady();
            }
        });
    }

    public void setVideoOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void playVideo(Context context) {
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onVideoStartPlayed();
                listener.onVideoFinished();
                listener.onVideoClosed();
            }
        });
    }
}
