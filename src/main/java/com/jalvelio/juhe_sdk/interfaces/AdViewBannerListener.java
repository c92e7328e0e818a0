package com.jalvelio.juhe_sdk.interfaces;

/**
 * 横幅广告事件 (参数为广告位 id)
 */
public interface AdViewBannerListener {
    void onAdReady(String placementId);

    void onAdFailed(String placementId);

    void onAdDisplay(String placementId);

    void onAdClose(String placementId);

    void onAdClick(String placementId);
}
