// Stand-in for the AK (360) native ad SDK: serves one plain placeholder ad (content JSON: title, logo, contentimg),
// or no-fill when the system property stubs.ads.nofill names "ak"; not the vendor's code.
package com.ak.android.engine.nav;

import android.content.Context;
import android.view.View;

import org.json.JSONObject;

public interface NativeAd {
    JSONObject getContent();

    void onAdShowed(View view);

    void onAdClick(Context context, View view);
}
