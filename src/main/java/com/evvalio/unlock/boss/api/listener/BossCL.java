package com.evvalio.unlock.boss.api.listener;

/**
 * 公共监听事件Common Listener --> CL
 */
public interface BossCL {

	/**
	 * 展示量上报失败
	 */
	void onFailure();

	/**
	 * 当展示量上报
	 */
	void onSuccess();
	
}
