/*
 * Handles splash ads through one instance held by a nested class. showSplashView stores the
 * context, ids, container and closable flag, then requests platforms with type "6".
 * executePlatform passes these, with the listener, to the chosen platform's getSplash.
 */
package com.cn.valderel.manager;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 启动导航广告
 *
 */
public class SDKSplashManager extends SDKManagerInterface
{

	private ViewGroup container;
	/**
	 * Stays true until showSplashView sets it.
	 */
	private boolean closable=true;
	SDKSplashManager(){
		
	}
	public final static SDKSplashManager getInstance(){
		return CreateSDKBannerManager.instance;
	}
	static class CreateSDKBannerManager{
		static final SDKSplashManager instance=new SDKSplashManager();

		private CreateSDKBannerManager() {
			
		}
	}
	public void showSplashView(Context context,String appId,String placeId,ViewGroup container,boolean closable){
		this.context=context;
		this.appId=appId;
		this.placeId=placeId;
		this.container=container;
		this.closable=closable;
		requesetPlatform("6");
	}
	
	
	@Override
	void executePlatform(Platform platform) {
		if(platformExecutor!=null)
			platformExecutor.getSplash(context, container, listener, platform,closable);
	}
}
