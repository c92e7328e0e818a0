package com.selrivan.adsdk.listener;

import android.content.Context;
import android.view.View;

import com.selrivan.adsdk.Bean.Ad;
import com.selrivan.adsdk.op.BLOperateImp;

/** A click on the banner: trackers and landing page (ClickUtils), then "onClickAd". */
public class AdOnclickListener implements View.OnClickListener {
	private final Ad ad;
	private final Context ctx;
	private final BLOperateImp adListener;

	public AdOnclickListener(Ad ad, Context ctx, BLOperateImp adListener) {
		this.ad = ad;
		this.ctx = ctx;
		this.adListener = adListener;
	}

	@Override
	public void onClick(View v) {
		ClickUtils.click(ad, ctx);
		adListener.notifyWatchers("onClickAd");
	}
}
