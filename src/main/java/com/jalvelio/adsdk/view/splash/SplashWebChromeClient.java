package com.jalvelio.adsdk.view.splash;

import android.webkit.WebChromeClient;

/** Chrome client of the splash web view. */
class SplashWebChromeClient extends WebChromeClient {
	final SplashAdView view;

	SplashWebChromeClient(SplashAdView view) {
		this.view = view;
	}
}
