package com.zk.bannersdk;

import android.os.Handler;
import android.os.Message;

import com.zk.bannersdk.model.AdItem;

/**
 * Receives messages from the banner's worker threads and timer task and runs the matching
 * AdBannerView step on the thread that built the banner. what 3 shows the fetched bitmap, but only
 * when both adBitmap and the message's ad are non-null. what 4 advances to the next ad. what 5
 * builds the play list, but only once adList has been set.
 */
final class AdBannerHandler extends Handler {

	AdBannerHandler(AdBannerView banner)
    {
		this.banner = banner;
    }
	
	@Override
	public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        default:
            break;

        case 3:
            AdItem ad = (AdItem)msg.obj;
            if(banner.adBitmap != null && ad != null)
            {
            	banner.removeAllViews();
                if(banner.listener != null)
                	banner.listener.onShow();
                banner.showBitmap(banner.adBitmap);
            }
            break;

        case 4: 
        	banner.showNextAd();
            break;

        case 5:
            if(banner.adList != null)
            {
            	banner.loadAds();
            }
            break;
        }
    }
	
	private final AdBannerView banner;
}
