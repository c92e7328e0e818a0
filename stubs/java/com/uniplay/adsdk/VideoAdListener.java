// Stand-in for the Uniplay ad SDK: serves one plain placeholder ad, or no-fill when the system property
// stubs.ads.nofill names "uniplay"; not the vendor's code.
package com.uniplay.adsdk;

public interface VideoAdListener {
    void onVideoAdReady();

    void onVideoAdStart();

    void onVideoAdFailed(String msg);

    void onVideoAdComplete();

    void onVideoAdProgress(int position, int duration);

    void onVideoAdClose();
}
