/*
 * Handler bound to the main looper, so its messages are handled on the UI thread; it keeps the
 * AsyncImageLoader it serves.
 */
package com.jalvelio.adsdk.utils;

import android.os.Handler;
import android.os.Looper;

class AsyncImageLoaderHandler extends Handler {
		final AsyncImageLoader loader;

		AsyncImageLoaderHandler(AsyncImageLoader loader) {
			super(Looper.getMainLooper());
			this.loader = loader;
		}
	}
