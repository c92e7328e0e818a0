package com.selrivan.adsdk.op;

import com.selrivan.adsdk.listener.WallIntegralListener;

import java.util.ArrayList;

public class WallIntegralOperateImp implements WallIntegralOperate {

	public ArrayList<WallIntegralListener> list = new ArrayList<WallIntegralListener>();

	@Override
	public void addListener(WallIntegralListener adListener) {
		list.add(adListener);
	}

	@Override
	public void removeListener(WallIntegralListener adListener) {
		list.remove(adListener);
	}

	@Override
	public void notifyWatchers(String event) {
		if (event.equals("success")) {
			for (WallIntegralListener adListenering : list) {
				adListenering.onSucess();
			}
		} else if (event.equals("failed")) {
			for (WallIntegralListener adListenering : list) {
				adListenering.onFailed();
			}
		} 
	}

	@Override
	public void notifyWatchers(String event, String LogStr) {

	}

}
