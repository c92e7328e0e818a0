// Stand-in for the Tencent X5 browser engine (com.tencent.smtt.sdk): hands everything on to the system
// android.webkit WebView, as X5 itself does when its core is not installed; not the vendor's code.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
