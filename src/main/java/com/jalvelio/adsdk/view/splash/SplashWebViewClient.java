package com.jalvelio.adsdk.view.splash;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Shows the splash once its page has loaded; links stay in the view. */
class SplashWebViewClient extends WebViewClient {
	final SplashAdView view;
	private boolean shown;

	SplashWebViewClient(SplashAdView view) {
		this.view = view;
	}

	@Override
	public void onPageFinished(WebView webView, String url) {
		if (!shown && view.closeListener != null) {
			shown = true;
			view.closeListener.onAdDisplay();
		}
	}
}
