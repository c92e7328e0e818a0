/*
 * Once AsyncImageLoader delivers an image, shows it in the given ImageView and also stores it in
 * the manager's image cache under the key, so later lookups skip the download.
 */
package com.jalvelio.adsdk.view.banner;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.jalvelio.adsdk.utils.AsyncImageLoader;

/**
 * icon image callback
 */
class BannerIconImageCallback implements AsyncImageLoader.ViewCallback {

    final AdBannerManager manager;
    final ImageView imageView;
    final String cacheKey;

    BannerIconImageCallback(AdBannerManager manager, ImageView imageView, String cacheKey) {
        this.manager = manager;
        this.imageView = imageView;
        this.cacheKey = cacheKey;
    }

    @Override
    public void imageLoaded(BitmapDrawable drawable) {
        imageView.setImageDrawable(drawable);
        manager.imageLoader.setDrawableToCache(cacheKey, drawable);
    }
}
