/*
 * Adapts the AdManager banner source and the IntView interstitial source to the
 * PlatformExecuteInterface contract that the SDK managers call. Each request first registers an
 * OnAdsListener. That listener forwards show, request, close, click, cache-success and
 * cache-failure events to the manager's AdsListener, passing empty strings, and only then starts
 * the load. A cache failure hands the platform back to the manager's doErrorPlatform, so the next
 * platform in the list is tried. One eagerly created instance is shared by all callers.
 */
package com.cn.valderel.manager;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.cn.valderel.bannerad.AdManager;
import com.cn.valderel.intad.IntView;
import com.cn.valderel.listener.OnAdsListener;
import com.cn.valderel.manager.interf.AdsListener;
import com.cn.valderel.manager.interf.PlatformExecuteInterface;

public class PlatformDK extends PlatformExecuteInterface{


	/**
	 * Created when the class loads; the private constructor leaves getInstance as the only way to
	 * reach it.
	 */
	private static PlatformDK instance=new PlatformDK();
	/**
	 * Within this class it is only ever reset to false, when an interstitial closes.
	 */
	boolean adShowing=false;

	public static PlatformDK getInstance(){
		return instance;
	}

	private PlatformDK(){

	}
	@Override
	public void getBanner(final Platform platform,
			final SDKBannerManager manager) {
		try {
			// Read once, before the callbacks are registered, so a listener set on the manager
			// later is not seen by these callbacks.
			final AdsListener onAdsListener=manager.getOnAdsListener();
			AdManager.getInstance().setOnAdsListener(new OnAdsListener() {

				@Override
				public void downloadSuccess() {
					
				}
				
				@Override
				public void onShow() {
					if(onAdsListener!=null){
						onAdsListener.onAdShow("");
					}
				}

				@Override
				public void onRequest() {
					if(onAdsListener!=null)
						onAdsListener.onAdRequest("");
				}

				@Override
				public void onClose() {
					if(onAdsListener!=null)
						onAdsListener.onAdClose("");
				}

				@Override
				public void onCacheSuccess() {
					if(onAdsListener!=null)
						onAdsListener.onAdReady(null, "");
				}

				@Override
				public void onCacheFailed(String msg) {
					// The failure message is not forwarded; after notifying, the banner manager
					// chooses and runs the next platform.
					if(onAdsListener!=null)
						onAdsListener.onAdFailed("");
					manager.doErrorPlatform(platform);
				}

				@Override
				public void onClick() {
					if(onAdsListener!=null)
						onAdsListener.onAdClick();
				}

			});
			// The request is reported here directly, and again through onRequest if AdManager
			// fires it.
			if(onAdsListener!=null)
				onAdsListener.onAdRequest("");
			//增加banner
			bannerView=AdManager.getInstance().getBannerAD(manager.context, platform.getPid(), platform.getId());
			
			// With no target ViewGroup the banner goes into the activity's content area, so
			// manager.context must be an Activity; otherwise the cast fails and is rethrown as a
			// plain Exception.
			if(manager.viewGroup==null){
				//直接加到界面上
				try{
					if(manager.params!=null)
						((Activity) manager.context).addContentView(bannerView, manager.params);
					else
						((ViewGroup) ((Activity) manager.context).findViewById(android.R.id.content)).addView(bannerView);
				}catch(Exception e){
					e.printStackTrace();
					throw new Exception("context can not translate activity");
				}
			}else if(manager.params!=null)
				manager.viewGroup.addView(bannerView,manager.params);
			else 
				manager.viewGroup.addView(bannerView);
		} catch (Throwable t) {
			// Rethrows the failure unwrapped, even if checked, so an Exception reaches the catch
			// in SDKManagerInterface.runPlatform unchanged and the next platform is tried.
			throw sneakyThrow(t);
		}
	}

	@Override
	public void onDestory() {
		
	}

	@Override
	public void getSplash(Context context,
			ViewGroup container, AdsListener listener, Platform platform,
			boolean closeable) {
		
	}

	@Override
	public void getInt(final Platform platform, Context context,
			final AdsListener listener, boolean isCacheInit,  boolean isShow) {
		IntView.getInstance().setOnAdsListener(new OnAdsListener() {
			
			@Override
			public void onShow() {
				if(listener!=null)
					listener.onAdShow("");
			}
			
			@Override
			public void onRequest() {
				if(listener!=null)
					listener.onAdRequest("");
			}
			
			
			
			@Override
			public void onClose() {
				
				// Cleared before the listener is notified, so the listener already sees the flag
				// false.
				adShowing=false;
				if(listener!=null)
					listener.onAdClose("");
			}

			@Override
			public void onClick() {
				if(listener!=null)
					listener.onAdClick();
			}
			@Override
			public void onCacheSuccess() {
				if(listener!=null)
					listener.onAdReady(null, "");
			}
			
			@Override
			public void onCacheFailed(String msg) {
				if(listener!=null)
					listener.onAdFailed("");
				// getInt receives no manager, so the fallback goes through the shared
				// SDKIntManager instance.
				SDKIntManager.getInstance().doErrorPlatform(platform);
			}

			@Override
			public void downloadSuccess() {
				
			}
		});
		
		// isShow comes from SDKIntManager's showAd flag and is set before getIntADView starts the
		// load.
		IntView.getInstance().setShow(isShow);
			if(listener!=null)
				listener.onAdRequest("");
			intView=IntView.getInstance();
			// The argument order here is id then pid, the reverse of getBannerAD.
			intView.getIntADView(context,platform.getId(),platform.getPid());

	}

	/**
	 * Holds the shared IntView after the last getInt call.
	 */
	private IntView intView;



	@Override
	public void getFeed(Context context, Platform platform,
			SDKFeedManager manager) {
		
	}

	// 抛出未声明的受检异常，调用方的catch仍能捕获
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the original throwable is thrown as is; the
		// return type only lets callers write "throw sneakyThrow(t)".
		throw (T) thrown;
	}

}
