package com.cn.valderel.manager.interf;

/**
 * Callbacks of one mediated ad request (banner, interstitial, splash or feed).
 */
public interface AdsListener {
	void onAdRequest(String msg);

	void onAdReady(Object ad, String msg);

	void onAdShow(String msg);

	void onAdFailed(String msg);

	void onAdClick();

	void onAdClose(String msg);
}
