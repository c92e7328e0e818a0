// Stand-in for the AK (360) native ad SDK: serves one plain placeholder ad (content JSON: title, logo, contentimg),
// or no-fill when the system property stubs.ads.nofill names "ak"; not the vendor's code.
package com.ak.android.engine.nav;

import java.util.ArrayList;

public interface NativeAdLoaderListener {
    void onAdLoadSuccess(ArrayList<NativeAd> ads);

    void onAdLoadFailed(int code, String message);
}
