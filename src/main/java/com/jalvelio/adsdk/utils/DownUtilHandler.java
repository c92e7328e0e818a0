/*
 * Main-looper Handler that passes every message to DownUtil.handle, so messages sent from download
 * threads are processed on the UI thread.
 */
package com.jalvelio.adsdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class DownUtilHandler extends Handler {
		final DownUtil util;

		DownUtilHandler(DownUtil util) {
			super(Looper.getMainLooper());
			this.util = util;
		}

		@Override
		public void handleMessage(Message msg) {
			util.handle(msg);
		}
	}
