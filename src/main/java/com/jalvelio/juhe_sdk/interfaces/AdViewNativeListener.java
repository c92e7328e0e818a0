package com.jalvelio.juhe_sdk.interfaces;

import java.util.ArrayList;

/**
 * 原生广告事件: 拿到的广告 (NativeAdModel 列表) 或失败原因
 */
public interface AdViewNativeListener {
    void onAdFailed(String msg);

    void onAdStatusChanged(String placementId, int status);

    void onAdRecieved(String placementId, ArrayList list);
}
