package com.selrivan.adsdk.op;

import com.selrivan.adsdk.listener.FullScreenListener;

import java.util.ArrayList;
import java.util.List;

public class FullScreenOperateImp implements FullScreenOperate {

	public List<FullScreenListener> list = new ArrayList<FullScreenListener>();
	
	@Override
	public void addListener(FullScreenListener adListener) {
		list.add(adListener);
	}

	@Override
	public void removeListener(FullScreenListener adListener) {
		list.remove(adListener);
	}

	@Override
	public void notifyWatchers(String event) {
		if(event.equals("onRequestAd")){
			for (FullScreenListener adListenering : list) {
				adListenering. onRequestAd();
			}
		}else if(event.equals("onImpressionAd")){
			for (FullScreenListener adListenering : list) {
				adListenering. onImpressionAd();
			}
		}else if(event.equals("onClickAd")){
			for (FullScreenListener adListenering : list) {
				adListenering. onClickAd();
			}
		}else if(event.equals("onRequestAdFailed")){
			for (FullScreenListener adListenering : list) {
				adListenering. onRequestAdFailed();
			}
		}else if(event.equals("onImpressionFailed")){
			for (FullScreenListener adListenering : list) {
				adListenering. onImpressionFailed();
			}
		}else if(event.equals("onDismissed")){
			for (FullScreenListener adListenering : list) {
				adListenering. onDismss();
			}
		}
	}

}
