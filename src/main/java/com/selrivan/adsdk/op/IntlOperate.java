package com.selrivan.adsdk.op;

import com.selrivan.adsdk.listener.InterstitalListener;

public interface IntlOperate {
	void addListener(InterstitalListener adListener);
	void removeListener(InterstitalListener adListener);
	void notifyWatchers(String event);
}
