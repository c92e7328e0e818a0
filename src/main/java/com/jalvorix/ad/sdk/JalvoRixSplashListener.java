package com.jalvorix.ad.sdk;

/**
 * 开屏结束 (跳过或倒计时完)
 */
public interface JalvoRixSplashListener extends JalvoRixAdListener {
    void onDismissed();
}
