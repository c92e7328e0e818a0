package com.jalvelio.adsdk.utils;

import android.os.Handler;

class AsyncImageLoaderHandler extends Handler {
		final AsyncImageLoader loader;

		AsyncImageLoaderHandler(AsyncImageLoader loader) {
			this.loader = loader;
		}
	}
