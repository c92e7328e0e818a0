// Stand-in for the iFlytek ad SDK (its obfuscated name for the video view's progress handler): each progress
// message saves the playback position, so a re-prepared video resumes there; not the vendor's code.
package com.iflytek.voiceads.videoad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class f extends Handler {
    private final VideoAdView view;

    public f(VideoAdView view) {
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (view.videoView != null && view.videoView.isPlaying()) {
            view.position = view.videoView.getCurrentPosition();
        }
    }
}
