// Stand-in for the AdHub ad SDK: serves one plain placeholder ad, or no-fill when the system property
// stubs.ads.nofill names "adhub"; not the vendor's code.
// The rewarded "video" has no length: show() opens, plays to the end, rewards and closes at once, on the main thread.
package com.hubcloud.adhubsdk;

import stubs.ads.StubAds;

public class RewardedVideoAd {
    private RewardedVideoAdListener listener;
    private volatile boolean loaded;

    RewardedVideoAd() {
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (StubAds.noFill("adhub")) {
                    if (listener != null) {
                        listener.onRewardedVideoAdFailedToLoad(StubAds.NO_FILL_CODE);
                    }
                    return;
                }
                loaded = true;
                if (listener != null) {
                    listener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoAdShown();
                listener.onRewardedVideoStarted();
                listener.onRewarded(new RewardItem("reward", 1));
                listener.onRewardedVideoAdClosed();
            }
        });
    }
}
