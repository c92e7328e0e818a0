package com.selrivan.adsdk.op;

import com.selrivan.adsdk.listener.WallIntegralListener;

public interface WallIntegralOperate {
	void addListener(WallIntegralListener adListener);
	void removeListener(WallIntegralListener adListener);
	void notifyWatchers(String event);
	void notifyWatchers(String event, String LogStr);
}
