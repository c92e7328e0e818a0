package com.zk.bannersdk;

import com.zk.bannersdk.net.HttpClient;

/**
 * Requests one tracking URL through HttpClient.requestUrl on its own thread, off the UI thread;
 * AdBannerView uses it for impression URLs that are not from "xunfei".
 */
final class ClickReportThread extends Thread {

	ClickReportThread(android.view.View banner, String url)
    {
		this.banner = banner;
		this.clickUrl = url;
    }
	
	@Override
	public final void run()
    {
        HttpClient.requestUrl(clickUrl);
    }
	
	private final android.view.View banner;
	private final String clickUrl;
}
