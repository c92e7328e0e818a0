// Stand-in for the Yumi ad SDK: serves one plain placeholder ad, or no-fill when the system property
// stubs.ads.nofill names "yumi"; not the vendor's code.
package com.yumi.android.sdk.ads.publish.listener;

public interface IYumiMediaListener {
    void onMediaClosed();

    void onMediaIncentived();

    void onMediaClicked();

    void onMediaExposure();
}
