package com.jalvelio.adsdk.view.natives;

import java.util.List;

/** Gets the native ads a NativeAdManager loaded. */
public interface NativeAdLoadListener {
    void onNativeLoad(List<DKNativeResponse> responses);
}
