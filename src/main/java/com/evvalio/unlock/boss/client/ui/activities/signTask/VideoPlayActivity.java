package com.evvalio.unlock.boss.client.ui.activities.signTask;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;

/**
 * Plays one of the bundled teaching videos full screen: extra "video" is its number (raw resource
 * teach_video_N, else the general teach_video). The screen closes when the video ends or fails.
 */
public class VideoPlayActivity extends Activity {
    protected VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout layout = new FrameLayout(this);
        layout.setBackgroundColor(0xff000000);
        videoView = new VideoView(this);
        layout.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, android.view.Gravity.CENTER));
        setContentView(layout);
        videoView.setMediaController(new MediaController(this));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onVideoCompleted();
                finish();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                BossApplication.showToast("视频播放失败");
                finish();
                return true;
            }
        });
        videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + videoResource()));
        videoView.start();
    }

    /**
     * The raw resource to play.
     */
    protected int videoResource() {
        int res = getResources().getIdentifier("teach_video_" + getIntent().getIntExtra("video", 0), "raw", getPackageName());
        return res != 0 ? res : R.raw.teach_video;
    }

    /**
     * Called when the video has been watched to its end.
     */
    protected void onVideoCompleted() {
    }
}
