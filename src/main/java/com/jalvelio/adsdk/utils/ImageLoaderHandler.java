/*
 * Handler holding an AsyncImageLoader; the no-argument Handler constructor binds it to the looper
 * of the thread that creates it.
 */
package com.jalvelio.adsdk.utils;

import android.os.Handler;

class ImageLoaderHandler extends Handler {
		final AsyncImageLoader imageLoader;

		ImageLoaderHandler(AsyncImageLoader imageLoader) {
			this.imageLoader = imageLoader;
		}
	}
