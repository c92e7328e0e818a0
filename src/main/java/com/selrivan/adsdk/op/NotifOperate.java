package com.selrivan.adsdk.op;

public interface NotifOperate {
	void notifyWatchers(String event);
}
