/*
 * Handles interstitials through one lazily created instance held by a nested class. showADView
 * stores the context and ids and requests platforms with type "2". executePlatform passes
 * cacheOnly and showAd, which this class keeps at false and true.
 */
package com.cn.valderel.manager;

import android.content.Context;

/**
 * 插播广告
 *
 */
public class SDKIntManager extends SDKManagerInterface
{



	SDKIntManager(){
		
	}
	public final static SDKIntManager getInstance(){
		return CreateSDKBannerManager.instance;
	}
	static class CreateSDKBannerManager{
		static final SDKIntManager instance=new SDKIntManager();

		private CreateSDKBannerManager() {
			
		}
	}
	private Boolean showAd=true;
	private Boolean cacheOnly=false;
	
	public void showADView(Context context,String appId,String placeId ){
		this.context=context;
		this.appId=appId;
		this.placeId=placeId;
		//请求服务器，拿到返回数据，解析数据，然后排序，逐个显示
		requesetPlatform("2");
	}
	
	
	@Override
	void executePlatform(Platform platform) {
		if(platformExecutor!=null)
			platformExecutor.getInt(platform, context,listener,cacheOnly, showAd);
	}
}
