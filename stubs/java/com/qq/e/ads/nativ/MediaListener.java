// Stand-in for the GDT (com.qq.e) ad SDK: serves one plain placeholder ad, or no-fill when the system property
// stubs.ads.nofill names "gdt"; not the vendor's code.
package com.qq.e.ads.nativ;

public interface MediaListener {
    void onVideoReady(long videoDuration);

    void onVideoStart();

    void onVideoPause();

    void onVideoComplete();

    void onVideoError(int errorCode);

    void onReplayButtonClicked();

    void onADButtonClicked();

    void onFullScreenChanged(boolean fullScreen);
}
