package com.jalvelio.adsdk.utils;

import android.os.Handler;

class DownUtilHandler extends Handler {
		final DownUtil util;

		DownUtilHandler(DownUtil util) {
			this.util = util;
		}
	}
