/*
 * Runnable that calls AsyncImageLoader.load for one Item, so loading can be queued on a worker
 * thread or Handler.
 */
package com.jalvelio.adsdk.utils;

class ItemLoadTask implements Runnable {
	final AsyncImageLoader loader;
	final AsyncImageLoader.Item item;

	ItemLoadTask(AsyncImageLoader loader, AsyncImageLoader.Item item) {
		this.loader = loader;
		this.item = item;
	}

	@Override
	public void run() {
		loader.load(item);
	}
}
