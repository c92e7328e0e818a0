package com.jalvelio.adsdk.view.splash;

import android.view.View;

/** The countdown's close button: closes the splash. */
class SplashCloseClickListener implements View.OnClickListener {
	final SplashAdView view;

	SplashCloseClickListener(SplashAdView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (view.closeListener != null) {
			view.closeListener.onAdClose();
		}
	}
}
