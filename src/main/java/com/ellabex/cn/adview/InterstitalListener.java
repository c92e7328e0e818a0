package com.ellabex.cn.adview;

/**
 * Events of an interstitial ad, as IntLOperateImp hands them on.
 */
public interface InterstitalListener {
	void onAdReady(Boolean ready);

	void onRequestAd();

	void onImpressionAd();

	void onClickAd();

	void onImpressionFailed();

	void onRequestAdFailed();

	void onDismissed();
}
