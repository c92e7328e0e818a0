package com.selrivan.adsdk.op;

import com.selrivan.adsdk.listener.BanAndFrontListener;

import java.util.ArrayList;
import java.util.List;

public class BLOperateImp implements BlOperate {

	public List<BanAndFrontListener> list = new ArrayList<BanAndFrontListener>();
	
	@Override
	public void addListener(BanAndFrontListener adListener) {
		list.add(adListener);
	}

	@Override
	public void removeListener(BanAndFrontListener adListener) {
		list.remove(adListener);
	}

	@Override
	public void notifyWatchers(String event) {
		if(event.equals("onRequestAd")){
			for (BanAndFrontListener adListenering : list) {
				adListenering. onRequestAd();
			}
		}else if(event.equals("onImpressionAd")){
			for (BanAndFrontListener adListenering : list) {
				adListenering. onImpressionAd();
			}
		}else if(event.equals("onClickAd")){
			for (BanAndFrontListener adListenering : list) {
				adListenering. onClickAd();
			}
		}else if(event.equals("onImpressionFailed")){
			for (BanAndFrontListener adListenering : list) {
				adListenering. onImpressionFailed();
			}
		}else if(event.equals("onRequestAdFailed")){
			for (BanAndFrontListener adListenering : list) {
				adListenering. onRequestAdFailed();
			}
		}
	}

	@Override
	public void notifyWatchers(String event, String LogStr) {
	
	}

}
