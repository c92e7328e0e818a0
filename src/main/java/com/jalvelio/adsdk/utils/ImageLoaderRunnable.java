package com.jalvelio.adsdk.utils;

class ImageLoaderRunnable implements Runnable {
	final ImageLoaderUtils imageLoader;

	ImageLoaderRunnable(ImageLoaderUtils imageLoader) {
		this.imageLoader = imageLoader;
	}

	@Override
	public void run() {
	}
}
