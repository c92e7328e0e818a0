/*
 * Runnable created around an AsyncImageLoader so it can be handed to another thread.
 */
package com.jalvelio.adsdk.utils;

class ImageLoaderRunnable implements Runnable {
	final AsyncImageLoader imageLoader;

	ImageLoaderRunnable(AsyncImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	@Override
	public void run() {
	}
}
