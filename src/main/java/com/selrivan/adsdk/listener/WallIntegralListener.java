package com.selrivan.adsdk.listener;

/** The offer wall's download result (WallIntegralOperateImp). */
public interface WallIntegralListener {
	void onSucess();
	void onFailed();
}
