package com.valderen.sdk.base.webview;

import android.content.Context;
import android.webkit.WebSettings;

import com.tencent.smtt.sdk.WebView;

/**
 * 积分墙页面用的 WebView (X5): 开启 JavaScript 和 DOM 存储
 */
public class KyWebView extends WebView {

    public KyWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
