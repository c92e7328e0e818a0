// Stand-in for the Kuaiyou (AdView) ad SDK: serves one plain placeholder ad, or no-fill when the system property
// stubs.ads.nofill names "kuaiyou"; not the vendor's code.
package com.kuaiyou.interfaces;

import android.view.View;
import android.view.ViewGroup;

public interface OnAdViewListener {
    void onAdRecieved(View view);

    void onAdRecieveFailed(View view, String error);

    void onAdNotifyCustomCallback(ViewGroup viewGroup, int code, int value);

    void onAdDisplayed(View view);

    void onAdClosedByUser();

    void onAdClosedAd(View view);

    void onAdClicked(View view);

    void onAdSpreadPrepareClosed();
}
