package com.selrivan.adsdk.op;

import com.selrivan.adsdk.listener.BanAndFrontListener;

public interface BlOperate {
	void addListener(BanAndFrontListener adListener);
	void removeListener(BanAndFrontListener adListener);
	void notifyWatchers(String event);
	void notifyWatchers(String event, String LogStr);
}
