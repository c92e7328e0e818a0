package com.zk.bannersdk;

/**
 * Adapts banner events for ZkInterstitialAd. onShow displays the ad only while openCount is 0 and
 * then increments it, so the ad is shown once. Click, failure and close dismiss the ad before
 * forwarding to interAdListener, if one is set. onSucess only forwards.
 */
final class InterstitialAdListener implements AdEventListener {
	
	InterstitialAdListener(ZkInterstitialAd ad) {
		this.ad = ad;
	}

	@Override
	public final void onClick() {
		ad.dismiss();
		if (ad.interAdListener != null)
		{
			ad.interAdListener.onClick();
		}
	}

	@Override
	public final void onFail(String reason) {
		ad.dismiss();
		if (ad.interAdListener != null)
		{
			ad.interAdListener.onFail(reason);
		}
	}

	@Override
	public final void onSucess() {
		
		if (ad.interAdListener != null)
		{
			ad.interAdListener.onSucess();
		}
		
	}
	
	@Override
	public final void onShow() {
		if (ad.openCount == 0) {
			ad.show();
			ad.openCount++;
		}
	}

	@Override
	public final void onClose() {
		ad.dismiss();
		if (ad.interAdListener != null)
		{
			ad.interAdListener.onClose();
		}
	}
	
	private final ZkInterstitialAd ad;
}
