// Stand-in for the ByteDance (Pangle/Toutiao) ad SDK: serves one plain placeholder ad, or no-fill when the system
// property stubs.ads.nofill names "bytedance"; not the vendor's code.
package com.bytedance.sdk.openadsdk;

import java.util.List;

public interface TTAdNative {
    void loadBannerAd(AdSlot slot, BannerAdListener listener);

    void loadFeedAd(AdSlot slot, FeedAdListener listener);

    interface BannerAdListener {
        void onError(int code, String message);

        void onBannerAdLoad(TTBannerAd ad);
    }

    interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }
}
