/*
 * Builds an AdViewBIDView banner, wraps it in a LinearLayout with side margins, and replaces
 * whatever bannerView held with it. SDK events are forwarded to the AdListener with the caller's
 * ad id and the TYPE_KY tag, and both close events map to onAdClose.
 */
package com.obvelia.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evvalio.unlock.boss.BossApplication;
import com.kuaiyou.adbid.AdViewBIDView;
import com.kuaiyou.interfaces.OnAdViewListener;

/**
 * 快友广告
 */
public class TP_KYAdUtil {
	private static final String TAG = TP_KYAdUtil.class.getSimpleName();
	
	public static final String SDKKEY = "YOUR_KY_SDK_KEY";
	public static final String TYPE_KY = "TYPE_KY";
	
	
	public void showKYAdBanner(final String adID, Activity activity,ViewGroup bannerView,final AdListener listener){
		LinearLayout view = new LinearLayout(activity);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins differ by side: 41 units on the left and 26 on the right, on the 720-wide design
		// scale.
		params.setMargins(BossApplication.getPhoneUtils().get720WScale(41), 0, BossApplication.getPhoneUtils().get720WScale(26), 0);
		view.setLayoutParams(params);
		// adID is used only in listener events; the view itself is built from SDKKEY.
		AdViewBIDView adViewBID = ShowBannerView(adID, activity, bannerView, listener);
		view.addView(adViewBID);
		// Clearing first means repeated calls leave only the newest banner in the container.
		bannerView.removeAllViews();
		bannerView.addView(view);
	}

	public AdViewBIDView ShowBannerView( final String adID, Activity activity, final ViewGroup bannerView ,final AdListener listener) {
		// 5 为横幅广告类型
		AdViewBIDView adv = new AdViewBIDView(activity, SDKKEY,
				5, false);
		// Sets the SDK's refresh interval value to 30, and the close button is hidden next.
		adv.setReFreshTime(30);
		adv.setShowCloseBtn(false);
		adv.setOnAdViewListener(new OnAdViewListener() {
			@Override
			public void onAdRecieved(View view) {
				if(listener != null){
					listener.onAdReceive( adID, TYPE_KY);
				}
			}
			
			@Override
			public void onAdRecieveFailed(View view, String error) {
				if(listener != null){
					listener.onAdFailed( adID, TYPE_KY,error);
				}
			}
			
			@Override
			public void onAdNotifyCustomCallback(ViewGroup viewGroup, int code, int value) {
				
			}
			
			@Override
			public void onAdDisplayed(View view) {
				
			}
			
			@Override
			public void onAdClosedByUser() {
				// This and onAdClosedAd report the same onAdClose event, so a listener cannot tell
				// the two close paths apart.
				if(listener != null){
					listener.onAdClose( adID, TYPE_KY);
				}
			}
			
			@Override
			public void onAdClosedAd(View view) {
				if(listener != null){
					listener.onAdClose( adID, TYPE_KY);
				}
			}
			
			@Override
			public void onAdClicked(View view) {
				if(listener != null){
					listener.onAdClick( adID, TYPE_KY);
				}
			}

			@Override
			public void onAdSpreadPrepareClosed() {
			}
		});
		return adv;
	}
}
