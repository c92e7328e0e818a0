package com.jalvelio.adsdk.view.splash;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.jalvelio.adsdk.utils.AsyncImageLoader;

/** Puts a loaded splash logo or ad mark in its view and the cache. */
class SplashImageCallback implements AsyncImageLoader.ViewCallback {
	final SplashAd ad;
	final String path;
	final ImageView imageView;

	SplashImageCallback(SplashAd ad, String path, ImageView imageView) {
		this.ad = ad;
		this.path = path;
		this.imageView = imageView;
	}

	@Override
	public void imageLoaded(BitmapDrawable drawable) {
		ad.imageLoader.setDrawableToCache(path, drawable);
		if (imageView != null) {
			imageView.setImageDrawable(drawable);
		}
	}
}
