/*
 * Banner listener adding click and install-success callbacks to success and failure.
 */
package com.evvalio.unlock.boss.api.listener;

/**
 * Banner监听事件
 */
public interface BossBDataListener extends BossBListener{

	/**
	 * 实际点击量上报
	 */
	void onClicked();

	void onInstallSuccess();

}
