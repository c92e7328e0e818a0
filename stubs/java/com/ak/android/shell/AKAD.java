// Stand-in for the AK (360) native ad SDK: serves one plain placeholder ad (content JSON: title, logo, contentimg),
// or no-fill when the system property stubs.ads.nofill names "ak"; not the vendor's code.
package com.ak.android.shell;

import android.content.Context;

import com.ak.android.engine.nav.NativeAdLoaderListener;
import com.ak.android.engine.navbase.NativeAdLoader;

public class AKAD {
    public static void initSdk(Context context, boolean debug, boolean test) {
    }

    public static NativeAdLoader getNativeAdLoader(Context context, String adSpaceId, NativeAdLoaderListener listener) {
        return new NativeAdLoader(context, adSpaceId, listener);
    }
}
