package com.selrivan.adsdk.listener;

/** The headless ad's request events (NoTypeBlOperateImp). */
public interface NoTypeListener {
	void onRequestAd();
	void onRequestAdFailed();
}
