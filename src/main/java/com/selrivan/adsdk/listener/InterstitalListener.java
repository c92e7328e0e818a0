package com.selrivan.adsdk.listener;

/** The interstitial's events (IntLOperateImp). */
public interface InterstitalListener {
	void onRequestAd();
	void onImpressionAd();
	void onClickAd();
	void onImpressionFailed();
	void onRequestAdFailed();
	void onDismissed();
	void onAdReady();
}
