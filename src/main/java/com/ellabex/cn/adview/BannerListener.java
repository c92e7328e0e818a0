/*
 * Callbacks a host app registers on BannerAdView to hear of ad requests, impressions, failures and
 * clicks.
 */
package com.ellabex.cn.adview;

public interface BannerListener {
	public abstract void onRequestAd();

	public abstract void onRequestAdFailed();

	public abstract void onImpressionAd();

	public abstract void onImpressionFailed();

	public abstract void onClickAd();
}
