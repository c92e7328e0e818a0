package com.selrivan.adsdk.op;

import com.selrivan.adsdk.listener.NoTypeListener;

import java.util.ArrayList;
import java.util.List;

public class NoTypeBlOperateImp implements NoTypeBlOperate {
	
	public List<NoTypeListener> list = new ArrayList<NoTypeListener>();
	
	@Override
	public void addListener(NoTypeListener adListener) {
		list.add(adListener);
	}

	@Override
	public void removeListener(NoTypeListener adListener) {
		list.remove(adListener);
	}

	@Override
	public void notifyWatchers(String event) {
		if(event.equals("onRequestAd")){
			for (NoTypeListener adListenering : list) {
				adListenering. onRequestAd();
			}
		}else if(event.equals("onRequestAdFailed")){
			for (NoTypeListener adListenering : list) {
				adListenering. onRequestAdFailed();
			}
		}
	}
}
