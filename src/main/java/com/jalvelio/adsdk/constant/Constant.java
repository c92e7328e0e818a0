package com.jalvelio.adsdk.constant;

/** Constants of the ad SDK. */
public class Constant {

	/** What a request to the ad server is for: fetch ads, report a show, report a click. */
	public enum REQUEST_TYPE {
		INIT_AD, SHOW_REPORT_AD, CLICK_REPORT_AD
	}
}
