package com.jalvelio.adsdk.view.natives;

import android.view.View;

/** A loaded native ad as the host sees it: its texts and images, and the calls to report its show and handle its click. */
public interface DKNativeResponse {
    void recordImpression(View v);

    void handleClick(View v);

    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImageUrl();

    String getAdLogoUrl();

    String getAdIcon();

    String getAppPackage();

    boolean isDownloadApp();

    void setDownAPPConfirmPolicy(int confirmPolicy);

    int getDownAPPConfirmPolicy();
}
