package com.selrivan.adsdk.op;

import com.selrivan.adsdk.listener.InterstitalListener;

import java.util.ArrayList;
import java.util.List;

public class IntLOperateImp implements IntlOperate {

	public List<InterstitalListener> list = new ArrayList<InterstitalListener>();
	
	@Override
	public void addListener(InterstitalListener adListener) {
		list.add(adListener);
	}

	@Override
	public void removeListener(InterstitalListener adListener) {
		list.remove(adListener);
	}

	@Override
	public void notifyWatchers(String event) {
		if(event.equals("onRequestAd")){
			for (InterstitalListener adListenering : list) {
				adListenering. onRequestAd();
			}
		}else if(event.equals("onImpressionAd")){
			for (InterstitalListener adListenering : list) {
				adListenering. onImpressionAd();
			}
		}else if(event.equals("onClickAd")){
			for (InterstitalListener adListenering : list) {
				adListenering. onClickAd();
			}
		}else if(event.equals("onImpressionFailed")){
			for (InterstitalListener adListenering : list) {
				adListenering. onImpressionFailed();
			}
		}else if(event.equals("onRequestAdFailed")){
			for (InterstitalListener adListenering : list) {
				adListenering. onRequestAdFailed();
			}
		}else if(event.equals("onDismissed")){
			for (InterstitalListener adListenering : list) {
				adListenering. onDismissed();
			}
		}else if(event.equals("onAdReady")){
			for (InterstitalListener adListenering : list) {
				adListenering. onAdReady();
			}
		}
	}

}
