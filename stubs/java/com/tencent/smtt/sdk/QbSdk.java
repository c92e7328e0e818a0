// Stand-in for the Tencent X5 browser engine (com.tencent.smtt.sdk): hands everything on to the system
// android.webkit WebView, as X5 itself does when its core is not installed; not the vendor's code.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {
    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean x5Core);
    }

    /** No X5 core here: the callback hears that init finished with the system WebView. */
    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
