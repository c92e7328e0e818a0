package com.cn.valderel.intad;

import com.cn.valderel.model.ShowImageViewTask;

/**
 * Loads one ad picture on the loader's thread and posts it back.
 */
class ImageLoadTask implements Runnable {
	private final ImageInitFromWeb imageInit;
	private final ShowImageViewTask task;

	ImageLoadTask(ImageInitFromWeb imageInit, ShowImageViewTask task) {
		this.imageInit = imageInit;
		this.task = task;
	}

	@Override
	public void run() {
		imageInit.notifyBitmap(task, imageInit.loadImage(task.getUrl()));
	}
}
