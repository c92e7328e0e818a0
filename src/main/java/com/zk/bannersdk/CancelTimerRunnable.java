package com.zk.bannersdk;

/**
 * Cancels the banner's rotation Timer when run on the handler; if no timer was ever created, it
 * does nothing.
 */
final class CancelTimerRunnable implements Runnable {

	CancelTimerRunnable(AdBannerView banner)
    {
        this.banner = banner;
    }
	
	@Override
	public final void run()
    {
        if(banner.timer != null)
            banner.timer.cancel();
    }
	
	private final AdBannerView banner;
}
