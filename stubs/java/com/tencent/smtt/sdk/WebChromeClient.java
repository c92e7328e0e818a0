// Stand-in for the Tencent X5 browser engine (com.tencent.smtt.sdk): hands everything on to the system
// android.webkit WebView, as X5 itself does when its core is not installed; not the vendor's code.
package com.tencent.smtt.sdk;

import android.content.Intent;
import android.net.Uri;

public class WebChromeClient {
    /** The system chooser parameters, handed on. */
    public static class FileChooserParams {
        final android.webkit.WebChromeClient.FileChooserParams system;

        FileChooserParams(android.webkit.WebChromeClient.FileChooserParams system) {
            this.system = system;
        }

        public Intent createIntent() {
            return system.createIntent();
        }
    }

    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        return false;
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        uploadMsg.onReceiveValue(null);
    }
}
