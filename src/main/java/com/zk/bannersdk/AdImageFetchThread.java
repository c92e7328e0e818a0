package com.zk.bannersdk;

import android.os.Message;

import com.zk.bannersdk.util.AdImageDecoder;

/**
 * Fetches the current ad's image on a worker thread, stores it in adBitmap, and posts what 3
 * carrying that ad, so AdBannerHandler shows it on the handler thread; used for ad types 2 and 3.
 */
final class AdImageFetchThread extends Thread {

	AdImageFetchThread(AdBannerView banner)
    {
        this.banner = banner;
    }
	
	@Override
	public final void run()
    {
		// 获取图片
        banner.adBitmap = AdImageDecoder.loadBitmap(banner.currentAd.getImageUrl());
        Message msg = banner.handler.obtainMessage();
        msg.obj = banner.currentAd;
        msg.what = 3;
        banner.handler.sendMessage(msg);
    }
	
	private final AdBannerView banner;
}
