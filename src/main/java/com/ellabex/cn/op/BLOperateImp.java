/*
 * Fans a banner event name out to every registered BannerListener. addListener appends to a shared
 * list, and notifyWatchers matches the string against five fixed names and calls the matching
 * callback on each listener in insertion order.
 */
package com.ellabex.cn.op;

import com.ellabex.cn.adview.BannerListener;

import java.util.ArrayList;
import java.util.List;

public class BLOperateImp implements BlOperate{

	/**
	 * Public and unsynchronized; duplicates are kept, so a listener added twice gets each event
	 * twice.
	 */
	public List<BannerListener> list=new ArrayList<BannerListener>();
	@Override
	public void addListener(BannerListener adListener) {
		list.add(adListener);
	}

	@Override
	public void notifyWatchers(String event) {
		// Unmatched names do nothing; a null event throws NullPointerException here.
		if(event.equals("onRequestAd")){
			for(BannerListener adListenering:list){
				adListenering.onRequestAd();
			}
		}else if(event.equals("onImpressionAd")){
			for(BannerListener adListenering:list){
				adListenering.onImpressionAd();
			}
		}else if(event.equals("onClickAd")){
			for(BannerListener adListenering:list){
				adListenering.onClickAd();
			}
		}else if(event.equals("onImpressioinFailed")){
			for(BannerListener adListenering:list){
				adListenering.onImpressionFailed();
			}
		}	else if(event.equals("onRequestAdFailed")){
			for(BannerListener adListenering:list){
				adListenering.onRequestAdFailed();
			}
		}
	}
	
}
