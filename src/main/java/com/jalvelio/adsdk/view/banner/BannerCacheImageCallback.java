/*
 * Stores an image delivered by AsyncImageLoader in the manager's image cache under the given key
 * without showing it, so later lookups by that key find it.
 */
package com.jalvelio.adsdk.view.banner;

import android.graphics.drawable.BitmapDrawable;

import com.jalvelio.adsdk.utils.AsyncImageLoader;

/**
 * cached image callback
 */
class BannerCacheImageCallback implements AsyncImageLoader.ViewCallback {

    final AdBannerManager manager;
    final String cacheKey;

    BannerCacheImageCallback(AdBannerManager manager, String cacheKey) {
        this.manager = manager;
        this.cacheKey = cacheKey;
    }

    @Override
    public void imageLoaded(BitmapDrawable drawable) {
        manager.imageLoader.setDrawableToCache(cacheKey, drawable);
    }
}
