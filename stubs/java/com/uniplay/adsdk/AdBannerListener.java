// Stand-in for the Uniplay ad SDK: serves one plain placeholder ad, or no-fill when the system property
// stubs.ads.nofill names "uniplay"; not the vendor's code.
package com.uniplay.adsdk;

public interface AdBannerListener {
    void onAdShow(Object data);

    void onAdError(String msg);

    void onAdClick();
}
