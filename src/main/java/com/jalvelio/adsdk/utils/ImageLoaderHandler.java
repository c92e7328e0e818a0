package com.jalvelio.adsdk.utils;

import android.os.Handler;

class ImageLoaderHandler extends Handler {
		final ImageLoaderUtils imageLoader;

		ImageLoaderHandler(ImageLoaderUtils imageLoader) {
			this.imageLoader = imageLoader;
		}
	}
