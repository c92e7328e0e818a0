// Stand-in for the ByteDance (Pangle/Toutiao) ad SDK: serves one plain placeholder ad, or no-fill when the system
// property stubs.ads.nofill names "bytedance"; not the vendor's code.
// The banner view is the placeholder; it reports its show once attached and a click when tapped.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTBannerAd {
    View getBannerView();

    int getInteractionType();

    void setBannerInteractionListener(AdInteractionListener listener);

    void setDownloadListener(TTAppDownloadListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }
}
