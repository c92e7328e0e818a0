// Stand-in for the AdHub ad SDK: serves one plain placeholder ad, or no-fill when the system property
// stubs.ads.nofill names "adhub"; not the vendor's code.
// Tracking a native ad: a tap on its view reports the click.
package com.hubcloud.adhubsdk.internal.nativead;

import android.view.View;

import com.hubcloud.adhubsdk.NativeAdResponse;

public class NativeAdUtil {
    public static boolean registerTracking(NativeAdResponse response, View view, final NativeAdEventListener listener) {
        if (response == null || view == null) {
            return false;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdWasClicked();
                }
            }
        });
        return true;
    }
}
