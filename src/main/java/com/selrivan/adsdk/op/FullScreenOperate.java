package com.selrivan.adsdk.op;

import com.selrivan.adsdk.listener.FullScreenListener;

public interface FullScreenOperate {
	void addListener(FullScreenListener adListener);
	void removeListener(FullScreenListener adListener);
	void notifyWatchers(String event);
}
