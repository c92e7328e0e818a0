package com.selrivan.adsdk.listener;

/** The splash ad's events (FullScreenOperateImp). */
public interface FullScreenListener {
	void onRequestAd();
	void onImpressionAd();
	void onClickAd();
	void onRequestAdFailed();
	void onImpressionFailed();
	void onDismss();
}
