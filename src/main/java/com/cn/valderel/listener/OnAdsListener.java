package com.cn.valderel.listener;

/**
 * Events of the own (DK) banner and interstitial.
 */
public interface OnAdsListener {
	void onRequest();

	void onCacheSuccess();

	void onCacheFailed(String msg);

	void onShow();

	void onClick();

	void onClose();

	void downloadSuccess();
}
