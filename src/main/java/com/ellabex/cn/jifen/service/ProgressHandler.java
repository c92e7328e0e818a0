package com.ellabex.cn.jifen.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ProgressHandler extends Handler {
	DownLoadOneApp owner;

	/** On the main thread: the download may be started from a thread without a looper (the offer wall's bridge). */
	ProgressHandler(DownLoadOneApp owner) {
		super(Looper.getMainLooper());
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case -1:
					owner.downloadOccurError(msg.getData().getString("error"));
					break;
				case 0:
				case 1:
					owner.progress = (int) (owner.downLoadFileSize * 100
							/ owner.fileSize);
					break;
				case 2:
					owner.downloadAPPFile();
					break;

				}
			}
			super.handleMessage(msg);
		} catch (Exception e) {
			if (msg.what == 2) {
				owner.downloadOccurError(e.toString());
			}
		}
	}
}
