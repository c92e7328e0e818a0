package com.jalvorix.ad.sdk.third.wina;

/**
 * Wina 开屏结束
 */
public interface WinaSplashListener extends WinaAdListener {
    void onDismissed();
}
