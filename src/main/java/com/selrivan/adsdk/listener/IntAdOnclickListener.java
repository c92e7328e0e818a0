package com.selrivan.adsdk.listener;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.selrivan.adsdk.Bean.Ad;
import com.selrivan.adsdk.op.IntlOperate;

/** A click on the interstitial: trackers and landing page (ClickUtils), "onClickAd", and the dialog closes. */
public class IntAdOnclickListener implements View.OnClickListener {
	private final Ad ad;
	private final Context ctx;
	private final IntlOperate adListener;
	private final Dialog dialog;

	public IntAdOnclickListener(Ad ad, Context ctx, IntlOperate adListener, Dialog dialog) {
		this.ad = ad;
		this.ctx = ctx;
		this.adListener = adListener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		ClickUtils.click(ad, ctx);
		adListener.notifyWatchers("onClickAd");
		dialog.dismiss();
	}
}
