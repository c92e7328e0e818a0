// Stand-in for the Baidu ad SDK (com.baidu.mobads / mobad): serves one plain placeholder ad, or no-fill when the
// system property stubs.ads.nofill names "baidu"; not the vendor's code.
// i is the name the obfuscated SDK build gives its interstitial: a(listener), a() loads, a(activity) shows.
package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;

public class i extends InterstitialAd {
    public i(Context context, String adPlaceId) {
        super(context, adPlaceId);
    }

    public void a(InterstitialAdListener listener) {
        setListener(listener);
    }

    public void a() {
        loadAd();
    }

    public void a(Activity activity) {
        showAd(activity);
    }
}
