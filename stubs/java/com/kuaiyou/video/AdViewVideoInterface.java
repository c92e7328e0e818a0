// Stand-in for the Kuaiyou (AdView) ad SDK: serves one plain placeholder ad, or no-fill when the system property
// stubs.ads.nofill names "kuaiyou"; not the vendor's code.
package com.kuaiyou.video;

public interface AdViewVideoInterface {
    void onReceivedVideo(String message);

    void onFailedReceivedVideo(String error);

    void onVideoReady();

    void onVideoStartPlayed();

    void onVideoFinished();

    void onVideoClosed();

    void onPlayedError(String error);
}
