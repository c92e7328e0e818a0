package com.selrivan.adsdk.net;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/** Plays the patch ad's video (a file or URL) in a SurfaceView once its surface exists. */
public class Player implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener {
	public MediaPlayer mediaPlayer;
	private final String url;
	private int position;

	public Player(SurfaceView surfaceView, String url) {
		this.url = url;
		surfaceView.getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDisplay(holder);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.seekTo(position);
		mp.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		onDestroy();
	}

	public void onPause() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			position = mediaPlayer.getCurrentPosition();
			mediaPlayer.pause();
		}
	}

	public void onResume() {
		if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
			mediaPlayer.start();
		}
	}

	public void onDestroy() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
