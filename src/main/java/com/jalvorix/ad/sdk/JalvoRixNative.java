package com.jalvorix.ad.sdk;

import android.view.View;

/**
 * 一条信息流广告: 文字由宿主排版; 展示和点击时由宿主告知
 */
public interface JalvoRixNative {
    String getTitle();

    String getDescription();

    void onShown(View view);

    void onClicked(View view);
}
