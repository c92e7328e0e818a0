/*
 * Handles banner ads. showADView stores the context, ids and where the banner should be attached,
 * then starts the shared platform request with type "1". The chosen executor receives this manager
 * and reads viewGroup, params and context from it. getInstance returns a new manager on every
 * call, so each banner keeps its own state.
 */
package com.cn.valderel.manager;

import android.content.Context;
import android.view.ViewGroup;

import com.cn.valderel.manager.settings.AdSetting;

/**
 * banner广告类
 *
 */
public class SDKBannerManager extends SDKManagerInterface {
	public ViewGroup viewGroup;
	public ViewGroup.LayoutParams params;
	/**
	 * 广告的其他配置信息
	 */
	AdSetting setting=null;

	
	private SDKBannerManager(){
		
	}
	public final static SDKBannerManager getInstance(){
		return new SDKBannerManager();
	}
	public void showADView(Context context,String appId,String placeId,ViewGroup.LayoutParams params,ViewGroup viewGroup){
		this.context=context;
		this.params=params;
		this.viewGroup=viewGroup;
		this.appId=appId;
		this.placeId=placeId;
		//请求服务器，拿到返回数据，解析数据，然后排序，逐个显示
		 requesetPlatform("1");
	}
	
	
	@Override
	protected void executePlatform(Platform platform) {
		if(platformExecutor!=null)
			platformExecutor.getBanner(platform, this);
	}
	public void removeBannerView(){
		if(platformExecutor!=null){
			platformExecutor.removeBannerView();
		}
	}
}
