/*
 * Adapts one ad network SDK to the PlatformExecuteInterface contract for banner, interstitial,
 * splash and native feed ads. Each get method sets the app id from platform.getPid(), creates the
 * SDK object with platform.getId(), and connects the SDK callbacks to several targets. These
 * targets are the caller's listener, ReportUtil show and click reports keyed by platform.getAid(),
 * and, on failure, the matching manager's doErrorPlatform. One eager instance holds the current
 * banner view and interstitial, and onDestory tears them down. Feed responses are wrapped as
 * ModelFeedBD objects by translate.
 */
package com.cn.valderel.manager;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.cn.valderel.manager.feedmodels.FeedModelSuper;
import com.cn.valderel.manager.feedmodels.ModelFeedBD;
import com.cn.valderel.manager.interf.AdsListener;
import com.cn.valderel.manager.interf.PlatformExecuteInterface;
import com.cn.valderel.manager.interf.Translate2ModelFeed;
import com.cn.valderel.manager.settings.AdSetting;
import com.cn.valderel.model.AD_REQUEST;
import com.cn.valderel.tools.DisplayUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lombok.SneakyThrows;

public class PlatformBD extends PlatformExecuteInterface implements Translate2ModelFeed<NativeResponse>{

	private static PlatformBD instance = new PlatformBD();
	/**
	 * Stays at 1 until a feed setting supplies a policy. After that the supplied value is kept for
	 * later feed requests on this shared instance.
	 */
	private int downloadPolicy = 1;
	List<Object> objectList = null;

	private PlatformBD(){}

	public static PlatformBD getInstance(){
		return instance;
	}

	/**
	 * SneakyThrows lets the checked Exception thrown below escape without a throws clause.
	 */
	@SneakyThrows
	@Override
	public void getBanner(final Platform platform,final SDKBannerManager manager){
		// Targeting settings are copied into the SDK only when a setting object exists and no
		// banner has been created yet on this instance.
		if(manager.setting != null){
			if(bannerView == null){
				applyAdSettings();
			}
		}
		if(manager.listener != null){
			manager.listener.onAdRequest("");
		}
		AdView.setAppSid(manager.context, platform.getPid());
		// bannerView is an inherited field, and each call replaces it with the new banner.
		bannerView = new AdView(manager.context, platform.getId());
		final AdView view = (AdView)bannerView;
		view.setListener(new AdViewListener() {
			@Override
			public void onAdSwitch() {
			}
			@Override
			public void onAdShow(JSONObject info) {
				ReportUtil.StartReport(ReportUtil.type_s, platform.getAid(), manager.ad);
				if(manager.listener != null){
					manager.listener.onAdShow(info.toString());
				}
			}
			@Override
			public void onAdReady(AdView adView) {
				if(manager.listener != null){
					manager.listener.onAdReady(adView, "");
				}
			}
			@Override
			public void onAdFailed(String reason) {
				if(manager.listener != null){
					manager.listener.onAdFailed("");
				}
				manager.doErrorPlatform(platform);
			}
			@Override
			public void onAdClick(JSONObject info) {
				// A click is reported only when DisplayUtil.isViewCovered finds the view
				// uncovered; the listener is told in either case.
				if(!DisplayUtil.isViewCovered(view)){
					ReportUtil.StartReport(ReportUtil.type_c, platform.getAid(), manager.ad);
				}
				if(manager.listener != null){
					manager.listener.onAdClick();
				}
			}
		});
		// A caller-supplied ViewGroup takes the banner, with params if given. Otherwise the
		// context must be an Activity: the banner goes in through addContentView when params
		// exist, or into the content root without them. A failed cast is rethrown as a generic
		// Exception.
		if(manager.viewGroup != null){
			if(manager.params != null){
				manager.viewGroup.addView(view, manager.params);
			}else{
				manager.viewGroup.addView(view);
			}
		}else{
			try{
				Activity activity = (Activity)manager.context;
				if(manager.params != null){
					activity.addContentView(view, manager.params);
				}else{
					((ViewGroup)activity.findViewById(android.R.id.content)).addView(view);
				}
			}catch(Exception e){
				e.printStackTrace();
				throw new Exception("context can not translate activity");
			}
		}
	}

	/**
	 * Kept so that onAdDismissed and onDestory can destroy it. Each getInt call replaces it.
	 */
	InterstitialAd interstitialAd;
	@Override
	public void getInt(final Platform platform, final Context context,
			final AdsListener listener, boolean cacheOnly, final boolean showOnReady) {
		InterstitialAd.setAppSid(context, platform.getPid());
		interstitialAd = new InterstitialAd(context, platform.getId());
		if(listener != null){
			listener.onAdRequest("");
		}
		interstitialAd.setListener(new InterstitialAdListener() {
			@Override
			public void onAdReady() {
				if(listener != null){
					listener.onAdReady(null, "");
				}
				// With showOnReady, the ad is shown only while the inherited isIntShowing flag is
				// clear, and onAdDismissed clears that flag again. Without showOnReady, the ad
				// stays loaded and lastAid records this platform's aid.
				if(showOnReady && interstitialAd != null){
					if(!isIntShowing){
						// The context must be an Activity for this cast.
						interstitialAd.showAd((Activity)context);
						ReportUtil.StartReport(ReportUtil.type_s, platform.getAid(), SDKIntManager.getInstance().ad);
					}
					isIntShowing = true;
				}else if(!showOnReady){
					lastAid = platform.getAid();
				}
			}

			@Override
			public void onAdPresent() {
			}

			@Override
			public void onAdFailed(String reason) {
				if(listener != null){
					listener.onAdFailed("");
				}
				SDKIntManager.getInstance().doErrorPlatform(platform);
			}

			@Override
			public void onAdDismissed() {
				isIntShowing = false;
				if(listener != null){
					listener.onAdClose("");
				}
				if(interstitialAd != null){
					interstitialAd.destroy();
				}
				interstitialAd = null;
			}

			@Override
			public void onAdClick(InterstitialAd ad) {
				ReportUtil.StartReport(ReportUtil.type_c, platform.getAid(), SDKIntManager.getInstance().ad);
				if(listener != null){
					listener.onAdClick();
				}
			}
		});
		// loadAd runs after setListener, so the callbacks above are in place before loading
		// starts.
		interstitialAd.loadAd();
	}

	/**
	 * The listener is built first, then the app id is set and a SplashAd is constructed into
	 * layout. The SplashAd object is not stored, and nothing else is called on it here.
	 */
	@Override
	public void getSplash(final Context context, ViewGroup layout, final AdsListener listener, final Platform platform, boolean closable) {
		SplashAdListener splashListener = new SplashAdListener() {
			@Override
			public void onAdPresent() {
			}
			@Override
			public void onAdFailed(String reason) {
				if(listener != null){
					listener.onAdFailed(reason);
				}
				SDKSplashManager.getInstance().doErrorPlatform(platform);
			}
			@Override
			public void onAdDismissed() {
				if(listener != null){
					listener.onAdClose("");
				}
			}
			@Override
			public void onAdClick() {
				if(listener!=null){
					listener.onAdClick();
				}
				if(platform != null){
					// On a click, resetId is called with this platform's aid on the splash
					// manager's request, and then the click is reported if layout is uncovered.
					SDKSplashManager.getInstance().ad.resetId(platform.getAid());
				}
				if(!DisplayUtil.isViewCovered(layout)){
					ReportUtil.StartReport(ReportUtil.type_c, platform.getAid(), SDKSplashManager.getInstance().ad);
				}
			}
		};
		String posID = platform.getId();
		SplashAd.setAppSid(context, platform.getPid());
		if(listener != null){
			listener.onAdRequest("");
		}
		@SuppressWarnings("unused")
		SplashAd splashAd = new SplashAd(context, layout, splashListener, posID, closable);
	}

	/**
	 * A non-empty response is translated and handed to adsCacheListener. An empty or null response
	 * does nothing, and a failure passes the error code's text. Width and height are sent only
	 * when nonzero, and each extra is sent as the key at index 0 with the value at index 1.
	 */
	@Override
	public void getFeed(Context context, Platform platform, final SDKFeedManager manager) {
		BaiduNative.setAppSid(context, platform.getPid());
		BaiduNative bn = new BaiduNative(context, platform.getId(), new BaiduNative.BaiduNativeNetworkListener() {
			@Override
			public void onNativeLoad(List<NativeResponse> responses) {
				if(responses!=null && responses.size()>0){
					if(manager.adsCacheListener != null){
						manager.adsCacheListener.onCacheSuccess(translate(responses, platform.getAid(), manager.getOnAdsListener(), manager.ad));
						// The manager is torn down only after a successful delivery to
						// adsCacheListener.
						manager.onDestory();
					}
				}
			}

			@Override
			public void onNativeFail(NativeErrorCode code) {
				if(manager.adsCacheListener != null){
					manager.adsCacheListener.onCacheFail(code.toString());
				}
			}
		});
		RequestParameters.Builder builder = new RequestParameters.Builder();
		if (manager.setting != null) {
			downloadPolicy = manager.setting.downloadAppConfirmPolicy();
			int dpHeight = manager.setting.getHeight();
			if (dpHeight != 0) {
				builder.setHeight(dpHeight);
			}
			int dpWidth = manager.setting.getWidth();
			if (dpWidth != 0) {
				builder.setWidth(dpWidth);
			}
			ArrayList<String[]> kvs = manager.setting.getExtra();
			if (kvs != null && kvs.size() != 0) {
				for (int i = 0, len = kvs.size(); i < len; i++) {
					builder.addExtra(kvs.get(i)[0], kvs.get(i)[1]);
				}
			}
		}
		// Uses either the default policy or the one taken from the manager's setting above.
		bn.makeRequest(builder.downloadAppConfirmPolicy(downloadPolicy).build());
		if(manager.getOnAdsListener()!=null){
			manager.getOnAdsListener().onAdRequest("'");
		}
	}

	/**
	 * Copies each non-null targeting value from the AdSetting singleton into the SDK's global
	 * AdSettings. User attributes are [key, value] pairs.
	 */
	private void applyAdSettings(){
		Calendar birthDay = AdSetting.getInstance().getBrithday();
		String city = AdSetting.getInstance().getCity();
		String hob[] = AdSetting.getInstance().getHob();
		String key[] = AdSetting.getInstance().getKey();
		ArrayList<String[]> userAttrs = AdSetting.getInstance().getUserAttrs();
		String zip = AdSetting.getInstance().getZip();

		if(birthDay != null){
			AdSettings.setBirthday(birthDay);
		}
		if(city != null){
			AdSettings.setCity(city);
		}
		if(hob != null){
			AdSettings.setHob(hob);
		}
		if(key != null){
			AdSettings.setKey(key);
		}
		if(userAttrs != null){
			for(int i = 0, len = userAttrs.size(); i<len; i++){
				AdSettings.setUserAttr(userAttrs.get(i)[0], userAttrs.get(i)[1]);
			}
		}
		if(zip != null){
			AdSettings.setZip(zip);
		}
	}

	/**
	 * Set in onAdReady when an interstitial loads without being shown at once.
	 */
	String lastAid = "";
	@Override
	public void onDestory() {
		if(interstitialAd != null){
			interstitialAd.destroy();
		}
		if(bannerView != null){
			AdView view = (AdView)bannerView;
			if(view.getParent() instanceof ViewGroup){
				((ViewGroup)view.getParent()).removeView(view);
			}
			view.destroy();
			bannerView = null;
		}
	}

	@Override
	public List<FeedModelSuper> translate(List<NativeResponse> originList, String aId, AdsListener listener, AD_REQUEST ad) {
		int len = originList.size();
		List<FeedModelSuper> list = new ArrayList<>();
		FeedModelSuper fms = null;
		for(int i=0; i<len; i++){
			fms = new ModelFeedBD();
			fms.setObj(originList.get(i), aId, ad, listener);
			list.add(fms);
		}
		return list;
	}
}
