package com.zk.bannersdk;

import android.os.Message;

import java.util.TimerTask;

/**
 * Runs on BannerView2's Timer thread and only posts message what 4 to banner.handler, so the
 * actual switch to the next ad happens on the handler's thread, not the timer's.
 */
final class RefreshBannerTask extends TimerTask {
	
	RefreshBannerTask(BannerView2 banner) {
		this.banner = banner;
	}

	@Override
	public final void run() {
		Message message = banner.handler.obtainMessage();
		message.what = 4;
		banner.handler.sendMessage(message);
	}
	
	private final BannerView2 banner;
}
