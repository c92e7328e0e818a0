/*
 * Completes an interstitial ad once its main image arrives. It sets the image, caches it under the
 * URL key, and only then adds the ad view to the manager's queue, so views reach showAd only after
 * their image has loaded.
 */
package com.jalvelio.adsdk.view.interstitial;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.jalvelio.adsdk.utils.AsyncImageLoader;

/**
 * image cached callback
 */
class InterstitialImageCallback implements AsyncImageLoader.ViewCallback {

    final InterstitialAdManager manager;
    final ImageView imageView;
    final String cacheKey;
    final InterstitialAdView adView;

    InterstitialImageCallback(InterstitialAdManager manager, ImageView imageView,
                              String cacheKey, InterstitialAdView adView) {
        this.manager = manager;
        this.imageView = imageView;
        this.cacheKey = cacheKey;
        this.adView = adView;
    }

    @Override
    public void imageLoaded(BitmapDrawable drawable) {
        imageView.setImageDrawable(drawable);
        manager.imageLoader.setDrawableToCache(cacheKey, drawable);
        manager.adViews.add(adView);
    }
}
