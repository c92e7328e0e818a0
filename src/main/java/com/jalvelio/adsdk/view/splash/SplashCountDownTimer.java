package com.jalvelio.adsdk.view.splash;

import android.os.CountDownTimer;

/** Counts the shown splash down on its close button and closes it at the end. */
class SplashCountDownTimer extends CountDownTimer {
	final SplashAd ad;

	SplashCountDownTimer(SplashAd ad, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.ad = ad;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if (ad.getSplashAdView() != null) {
			ad.getSplashAdView().setTvDownTimer(String.valueOf(millisUntilFinished / 1000));
		}
	}

	@Override
	public void onFinish() {
		ad.onAdClose();
	}
}
