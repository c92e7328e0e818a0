/*
 * Runnable that calls AsyncImageLoader.display for one Item, so the display step can be queued on
 * a thread or Handler.
 */
package com.jalvelio.adsdk.utils;

class ItemDisplayTask implements Runnable {
	final AsyncImageLoader loader;
	final AsyncImageLoader.Item item;

	ItemDisplayTask(AsyncImageLoader loader, AsyncImageLoader.Item item) {
		this.loader = loader;
		this.item = item;
	}

	@Override
	public void run() {
		loader.display(item);
	}
}
