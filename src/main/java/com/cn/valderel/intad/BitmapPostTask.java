package com.cn.valderel.intad;

import android.graphics.Bitmap;

import com.cn.valderel.manager.ReportUtil;
import com.cn.valderel.model.ShowImageViewTask;

/**
 * On the main thread: puts the loaded picture in the dialog and shows it when showing is on; a picture that
 * did not load skips to the next ad.
 */
class BitmapPostTask implements Runnable {
	private final ImageInitFromWeb imageInit;
	private final ShowImageViewTask task;
	private final Bitmap bmp;

	BitmapPostTask(ImageInitFromWeb imageInit, ShowImageViewTask task, Bitmap bmp) {
		this.imageInit = imageInit;
		this.task = task;
		this.bmp = bmp;
	}

	@Override
	public void run() {
		IntView intView = IntView.getInstance();
		if (bmp == null) {
			intView.incrementShowInt();
			return;
		}
		task.getImageView().setImageBitmap(bmp);
		if (ReportUtil.intListenr != null) {
			ReportUtil.intListenr.onCacheSuccess();
		}
		if (intView.isShow) {
			intView.showIntDialog();
		}
	}
}
