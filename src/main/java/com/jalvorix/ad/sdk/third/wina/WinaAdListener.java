package com.jalvorix.ad.sdk.third.wina;

/**
 * Wina 广告的事件
 */
public interface WinaAdListener {
    void onError(int code, String message);

    void onShown();

    void onClicked();
}
