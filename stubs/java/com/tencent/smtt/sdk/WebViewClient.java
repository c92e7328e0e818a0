// Stand-in for the Tencent X5 browser engine (com.tencent.smtt.sdk): hands everything on to the system
// android.webkit WebView, as X5 itself does when its core is not installed; not the vendor's code.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

public class WebViewClient {
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }
}
