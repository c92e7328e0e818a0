// Stand-in for the ByteDance (Pangle/Toutiao) ad SDK: serves one plain placeholder ad, or no-fill when the system
// property stubs.ads.nofill names "bytedance"; not the vendor's code.
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd {
    String getTitle();

    String getDescription();

    int getInteractionType();
}
