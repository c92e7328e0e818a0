package com.jalvelio.adsdk.view.interstitial;

import android.graphics.drawable.BitmapDrawable;

import com.jalvelio.adsdk.utils.AsyncImageLoader;

/** Keeps a preloaded logo or ad mark in the cache, under its URL. */
class InterstitialCacheImageCallback implements AsyncImageLoader.ViewCallback {
    final InterstitialAdManager manager;
    final String cacheKey;

    InterstitialCacheImageCallback(InterstitialAdManager manager, String cacheKey) {
        this.manager = manager;
        this.cacheKey = cacheKey;
    }

    @Override
    public void imageLoaded(BitmapDrawable drawable) {
        manager.imageLoader.setDrawableToCache(cacheKey, drawable);
    }
}
