package com.iflytek.voiceads.videoad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.iflytek.voiceads.AdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.List;

/** The video ad view plays the ad it is handed and reports start, tap, error and end; release stops its progress loop. */
@RunWith(RobolectricTestRunner.class)
public class VideoAdViewTest {

    @Test
    public void playsTheAdAndReportsItsEvents() throws Exception {
        final List<String> events = new ArrayList<>();
        e listener = new e() {
            public void a(int event) {
                events.add(String.valueOf(event));
            }

            public void a(int event, AdError error) {
                events.add(event + " " + error.getErrorCode());
            }
        };
        VideoAdView view = new VideoAdView(Robolectric.setupActivity(Activity.class), () -> events.add("over"), listener, true);
        view.setVideoAd(new c("http://static.example/ad/video.mp4", "", "", ""));
        ShadowVideoView video = shadowOf(view.videoView);
        assertEquals("http://static.example/ad/video.mp4", video.getVideoPath());
        video.getOnPreparedListener().onPrepared(null);
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        video.getOnErrorListener().onError(null, 1, 0);
        video.getOnCompletionListener().onCompletion(null);
        assertEquals("[5, 2, 1 71009, over, 6, over]", events.toString());

        // the progress loop's first run is on its own thread: wait until its next run is posted (a task due later;
        // its progress message, due now, is run by the idling)
        for (int i = 0; i < 1000 && !nextRunPosted(view); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(nextRunPosted(view));
        view.release();
        assertFalse(view.handler.hasMessages(0));
        assertEquals(java.time.Duration.ZERO, shadowOf(view.handler.getLooper()).getNextScheduledTaskTime());
    }

    private static boolean nextRunPosted(VideoAdView view) {
        return shadowOf(view.handler.getLooper()).getNextScheduledTaskTime().toMillis() > SystemClock.uptimeMillis();
    }
}
