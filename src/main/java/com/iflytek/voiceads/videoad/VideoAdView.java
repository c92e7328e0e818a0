/*
 * Wraps a VideoView and an optional controller in a RelativeLayout. setVideoAd sets the video path
 * and the player listeners, and starts a once-a-second progress loop that sends empty messages to
 * handler. Both children are added on attach and removed on detach. When the player is prepared,
 * it resumes from position, starts, and reports the start once. Completion, errors and touches
 * report numeric event codes to eventListener and notify adListener. release stops the loop and
 * drops the references, after which play and pause do nothing.
 */
package com.iflytek.voiceads.videoad;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.iflytek.voiceads.AdError;
import com.iflytek.voiceads.g.l;

public class VideoAdView extends RelativeLayout
{
  boolean started = false;
  /**
   * Offset in milliseconds that onPrepared seeks to when it is above zero. It is also logged on
   * detach.
   */
  int position = 0;
  
  VideoView videoView;

  private VideoAdViewController controller;
  private ProgressUpdater progressUpdater;
  
  private com.iflytek.voiceads.c.b adListener;

  e eventListener;
  private c videoAd;
  /**
   * Becomes true the first time the player is prepared; isPrepared returns it.
   */
  private boolean prepared = false;
  
  /**
   * Makes sure the start is reported once, even if onPrepared runs again.
   */
  private boolean startReported = false;

  /**
   * The controller exists only when withController is true; otherwise every setController and
   * showController call does nothing. The VideoView is created here but added as a child only on
   * attach.
   */
  public VideoAdView(Context context, com.iflytek.voiceads.c.b listener, e adEventListener, boolean withController)
  {
    super(context);
    this.videoView = new VideoView(context);
    if (withController)
    {
      controller = new VideoAdViewController(context, listener);
    }
    
    progressUpdater = new ProgressUpdater();
    this.adListener = listener;
    this.eventListener = adEventListener;
  }

  /**
   * Turns milliseconds into mm:ss by zero-padding each part below 10. For example, 75000 gives
   * 01:15. Minutes are not wrapped, so 3600000 gives 60:00.
   */
  private String formatTime(int time)
  {
    int sec = time / 1000 % 60;
    int min = time / 1000 / 60;
    return (min > 9 ? min : "0" + min) + ":" + (sec > 9 ? sec : "0" + sec);
  }

  private void addVideoView()
  {
    RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    p.addRule(RelativeLayout.CENTER_IN_PARENT);
    addView(videoView, p);
  }

  private void addController()
  {
    RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    if (controller != null)
      addView(controller, p);
  }

  // Posts a progress message to the handler and reschedules itself every second
  class ProgressUpdater
    implements Runnable
  {
    ProgressUpdater()
    {
    }

    /**
     * Sends an empty message, then posts itself to handler with a 1000 ms delay. After the first
     * run, the loop runs on the handler's thread until release removes the pending post.
     */
    public void run()
    {
      handler.sendMessage(Message.obtain());
      handler.postDelayed(progressUpdater, 1000L);
    }
  }
  
  public void showController()
  {
    if (null != controller)
    {
      controller.c();
    }
  }

  public void setControllerVisibility(int visibility)
  {
    if (null != controller)
    {
      controller.c(visibility);
    }
  }

  public void setControllerSize(int width, int height)
  {
    if (null != controller)
    {
      controller.a(width, height);
    }
  }

  public void addControllerView(View view)
  {
    if (null != controller)
    {
      controller.a(view);
    }
  }

  public void setVideoAd(c videoAd)
  {
    this.videoAd = videoAd;
    videoView.setVideoPath(videoAd.a());
    // The first run happens on a new thread; every later run is posted through handler.
    new Thread(progressUpdater).start();
    videoView.setOnPreparedListener(new PreparedListener());
    videoView.setOnCompletionListener(new CompletionListener());
    videoView.setOnErrorListener(new ErrorListener());
  }

  public void setControllerTitle(String title)
  {
    if (null != controller)
    {
      controller.b(title);
    }
  }

  public void setControllerFlag(boolean show)
  {
    if (null != controller)
    {
      controller.a(show);
    }
  }

  public void setControllerEnabled(boolean enabled)
  {
    if (null != controller)
    {
      controller.b(enabled);
    }
  }

  public boolean isPrepared()
  {
    return prepared;
  }

  public void setControllerMode(boolean fullScreen)
  {
    if (null != controller)
    {
      controller.c(fullScreen);
    }
  }

  public boolean isPlaying()
  {
    return videoView.isPlaying();
  }

  public void pause()
  {
    if (null != videoView)
    {
      videoView.pause();
    }
  }

  public void setControllerLocked(boolean locked)
  {
    if (null != controller)
    {
      controller.d(locked);
    }
  }

  /**
   * Does nothing after release, when videoView is null, or while the video is already playing.
   */
  public void play()
  {
    if (null == videoView || isPlaying())
    {
      return;
    }
    videoView.start();
  }

  public void setControllerHidden(boolean hidden)
  {
    if (null != controller)
    {
      controller.e(hidden);
    }
  }

  public void release()
  {
    // The pending post must be removed before progressUpdater is set to null, because
    // removeCallbacks matches by the same Runnable instance.
    handler.removeCallbacks(progressUpdater);
    videoView = null;
    progressUpdater = null;
    adListener = null;
    videoAd = null;
    if (null != controller)
    {
      // The controller gets d() before its reference is dropped.
      controller.d();
    }
    controller = null;
  }

  /**
   * A field initializer, so handler exists before the constructor body and before any setVideoAd
   * call starts the loop.
   */
  Handler handler = new f(this);

  protected void onAttachedToWindow()
  {
    // onDetachedFromWindow removes all children, so attaching again adds them once more without
    // duplicates.
    super.onAttachedToWindow();
    addVideoView();
    addController();
  }

  protected void onDetachedFromWindow()
  {
    removeAllViews();
    l.f("Ad_Android_SDK", "onDetachedFromWindow,position=" + position);
    super.onDetachedFromWindow();
  }

  public boolean onTouchEvent(MotionEvent event)
  {
    // Only the down event reports a click, so one tap counts once.
    if ((event.getAction() == MotionEvent.ACTION_DOWN) && (videoAd != null))
    {
      l.f("Ad_Android_SDK", "onTouchEvent:ACTION_DOWN");
      // After release videoAd is null, so touches are no longer reported.
      videoAd.d();
      eventListener.a(2);
    }
    return super.onTouchEvent(event);
  }

  private final class ErrorListener
    implements MediaPlayer.OnErrorListener
  {
    ErrorListener()
    {
    }

    public boolean onError(MediaPlayer mp, int what, int extra)
    {
      l.a("Ad_Android_SDK", "invalid media type");
      // Reports event code 1 with an AdError built from 71009. adListener then gets the same a()
      // call that completion uses.
      eventListener.a(1, new AdError(71009));
      if (null != adListener)
      {
        adListener.a();
      }
      // Returning true tells the player the error was handled.
      return true;
    }
  }

  private final class CompletionListener
    implements MediaPlayer.OnCompletionListener
  {
    CompletionListener()
    {
    }

    public void onCompletion(MediaPlayer mp)
    {
      // videoAd is null after release, hence this check.
      if (null != videoAd)
      {
        videoAd.c();
      }
      eventListener.a(6);
      if (null != adListener)
      {
        adListener.a();
      }
    }
  }

  private final class PreparedListener
    implements MediaPlayer.OnPreparedListener
  {
    PreparedListener()
    {
    }

    public void onPrepared(MediaPlayer mp)
    {
      l.f("Ad_Android_SDK", "onPrepared");
      // Set before playback starts, so isPrepared is already true once the video is playing.
      prepared = true;
      if (null != controller)
      {
        controller.a(View.GONE);
        controller.b(View.VISIBLE);
      }
      // Resumes from the saved offset; an offset of zero starts from the beginning.
      if (position > 0)
      {
        videoView.seekTo(position);
      }
      videoView.start();
      if (!startReported)
      {
        // videoAd.b() and event code 5 happen together, only on the first preparation.
        videoAd.b();
        eventListener.a(5);
        startReported = true;
      }
    }
  }
}
