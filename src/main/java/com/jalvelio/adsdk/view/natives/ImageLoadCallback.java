/*
 * Callback for an asynchronous icon load on a native ad. When the bitmap arrives, it is stored in
 * the loader's cache under its path, so later lookups by that path find it, and it is set as the
 * response's icon.
 */
package com.jalvelio.adsdk.view.natives;

import android.graphics.drawable.BitmapDrawable;

import com.jalvelio.adsdk.utils.AsyncImageLoader;
import com.jalvelio.adsdk.utils.LogUtils;

class ImageLoadCallback implements AsyncImageLoader.ViewCallback {
    final AdNativesResponse response;
    final AsyncImageLoader loader;
    final String path;

    ImageLoadCallback(AdNativesResponse response, AsyncImageLoader loader, String path) {
        this.response = response;
        this.loader = loader;
        this.path = path;
    }

    @Override
    public void imageLoaded(BitmapDrawable drawable) {
        loader.setDrawableToCache(path, drawable);
        LogUtils.i("AdNative", "path===222====" + path);
        this.response.icon = drawable;
    }
}
