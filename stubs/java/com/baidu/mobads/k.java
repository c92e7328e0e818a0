// Stand-in for the Baidu ad SDK (com.baidu.mobads / mobad): serves one plain placeholder ad, or no-fill when the
// system property stubs.ads.nofill names "baidu"; not the vendor's code.
// k is the name the obfuscated SDK build gives its splash ad.
package com.baidu.mobads;

import android.content.Context;
import android.view.ViewGroup;

public class k extends SplashAd {
    public k(Context context, ViewGroup container, SplashAdListener listener, String adPlaceId, boolean canClick) {
        super(context, container, listener, adPlaceId, canClick);
    }
}
