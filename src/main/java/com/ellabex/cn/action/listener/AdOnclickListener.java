package com.ellabex.cn.action.listener;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

import com.ellabex.cn.ad.Ad;
import com.ellabex.cn.ad.SentCallBackhread;
import com.ellabex.cn.adview.BannerAdView;

/**
 * A tap on a banner ad: reports the click (callback type 2), tells the banner's listeners
 * ("onClickAd") and opens the ad's landing page (cu).
 */
public class AdOnclickListener implements OnClickListener {
	private final Ad ad;
	private final Context context;
	private final BannerAdView bannerAdView;

	public AdOnclickListener(Ad ad, Context context, BannerAdView bannerAdView) {
		this.ad = ad;
		this.context = context;
		this.bannerAdView = bannerAdView;
	}

	@Override
	public void onClick(View v) {
		new Thread(new SentCallBackhread(ad.getId(), ad.getIc(), bannerAdView.mAdSpaceId,
				context)).start();
		bannerAdView.adListener.notifyWatchers("onClickAd");
		if (ad.getCu() == null || ad.getCu().length() == 0) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getCu()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}
	}
}
