package com.jalvorix.ad.sdk;

/**
 * 横幅、插屏、开屏的事件
 */
public interface JalvoRixAdListener extends AdBase.Listener {
    void onAdShown();

    void onAdClick();
}
