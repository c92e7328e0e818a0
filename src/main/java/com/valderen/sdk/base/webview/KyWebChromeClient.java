/*
 * Turns the WebChromeClient file-chooser entry points into two abstract hooks. onShowFileChooser
 * passes its Uri[] callback to openFileChooserImplForAndroid5 and returns true to claim the
 * request. All three openFileChooser overloads ignore acceptType and capture and pass the
 * single-Uri callback to openFileChooserImpl. A subclass must later invoke whichever callback it
 * receives.
 */
package com.valderen.sdk.base.webview;

import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public abstract class KyWebChromeClient extends WebChromeClient {

    protected abstract void openFileChooserImpl(ValueCallback<Uri> callback);

    protected abstract void openFileChooserImplForAndroid5(ValueCallback<Uri[]> callback);

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams fileChooserParams) {
        openFileChooserImplForAndroid5(callback);
        // Returning true means the page waits until the hook's implementation calls the callback.
        return true;
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        openFileChooserImpl(uploadMsg);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                String acceptType) {

        openFileChooserImpl(uploadMsg);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                String acceptType, String capture) {

        openFileChooserImpl(uploadMsg);
    }

}
