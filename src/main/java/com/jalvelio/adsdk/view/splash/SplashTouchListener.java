package com.jalvelio.adsdk.view.splash;

import android.view.MotionEvent;
import android.view.View;

import com.jalvelio.adsdk.model.Location;

/** Keeps where the splash was pressed and released (-999 for a long press) and reports a tap as the ad's click. */
class SplashTouchListener implements View.OnTouchListener {
	final SplashAdView view;

	SplashTouchListener(SplashAdView view) {
		this.view = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Location location = view.getLocations();
		location.touch(event);
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (event.getEventTime() - event.getDownTime() > 2000) {
				location.down_x = location.down_y = location.up_x = location.up_y = -999;
			}
			if (view.closeListener != null) {
				view.closeListener.onAdClick();
			}
		}
		return true;
	}
}
