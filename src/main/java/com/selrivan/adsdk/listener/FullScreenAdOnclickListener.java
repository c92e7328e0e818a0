package com.selrivan.adsdk.listener;

import android.content.Context;
import android.view.View;

import com.selrivan.adsdk.Bean.AdReceiveInfo;
import com.selrivan.adsdk.adview.FullScreenAd;

/** A click on the splash ad: trackers and landing page (ClickUtils), "onClickAd", and the splash closes. */
public class FullScreenAdOnclickListener implements View.OnClickListener {
	private final AdReceiveInfo adInfo;
	private final Context ctx;
	private final FullScreenAd fullScreenAd;

	public FullScreenAdOnclickListener(AdReceiveInfo adInfo, Context ctx, FullScreenAd fullScreenAd) {
		this.adInfo = adInfo;
		this.ctx = ctx;
		this.fullScreenAd = fullScreenAd;
	}

	@Override
	public void onClick(View v) {
		ClickUtils.open(ctx, adInfo.getCm(), adInfo.getLdp(), adInfo.getLandingShowType());
		fullScreenAd.adListener.notifyWatchers("onClickAd");
		fullScreenAd.dismiss();
	}
}
