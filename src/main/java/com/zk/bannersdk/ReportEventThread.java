package com.zk.bannersdk;

import com.zk.bannersdk.net.HttpClient;

/**
 * Sends one event URL with the given user agent through HttpClient.requestWithUserAgent on its own
 * thread; AdBannerView starts one per tracking URL for "xunfei" impressions and clicks.
 */
final class ReportEventThread extends Thread {

	ReportEventThread(android.view.View banner, String eventUrl, String userAgent)
    {
		this.banner = banner;
		this.eventUrl = eventUrl;
		this.userAgent = userAgent;
    }
	
	@Override
	public final void run()
    {
		HttpClient.requestWithUserAgent(eventUrl, userAgent);
    }
	
	private final android.view.View banner;
	private final String eventUrl;
	private final String userAgent;
}
