package com.selrivan.adsdk.listener;

/** The banner's events (BLOperateImp). */
public interface BanAndFrontListener {
	void onRequestAd();
	void onImpressionAd();
	void onClickAd();
	void onImpressionFailed();
	void onRequestAdFailed();
}
