package com.selrivan.adsdk.op;

import com.selrivan.adsdk.listener.NoTypeListener;

public interface NoTypeBlOperate {
	void addListener(NoTypeListener adListener);
	void removeListener(NoTypeListener adListener);
	void notifyWatchers(String event);
}
