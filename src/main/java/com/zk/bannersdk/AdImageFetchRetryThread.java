package com.zk.bannersdk;

import android.os.Message;

import com.zk.bannersdk.util.AdImageDecoder;

/**
 * Downloads the current ad's image on a worker thread into banner.adBitmap through AdImageDecoder,
 * then posts what 3 with that ad so AdBannerHandler shows it; used for ad type 5.
 */
final class AdImageFetchRetryThread extends Thread {

	AdImageFetchRetryThread(AdBannerView banner)
    {
        this.banner = banner;
    }
	
	@Override
	public final void run()
    {
        super.run();
        banner.adBitmap = AdImageDecoder.loadBitmap(banner.currentAd.getImageUrl());
        Message msg = banner.handler.obtainMessage();
        msg.obj = banner.currentAd;
        msg.what = 3;
        banner.handler.sendMessage(msg);
    }
	
	private final AdBannerView banner;
}
