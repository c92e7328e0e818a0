package com.zk.bannersdk;

import com.zk.bannersdk.net.HttpClient;

final class ReportEventThread extends Thread {

	ReportEventThread(android.view.View banner, String eventUrl, String eventType)
    {
		this.banner = banner;
		this.eventUrl = eventUrl;
		this.eventType = eventType;
    }
	
	@Override
	public final void run()
    {
		HttpClient.requestWithUserAgent(eventUrl, eventType);
    }
	
	private final android.view.View banner;
	private final String eventUrl;
	private final String eventType;
}
