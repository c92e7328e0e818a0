/*
 * Receives a paged load's outcome: the result string on success, nothing on failure.
 */
package com.evvalio.unlock.boss.client.base;

/**
 * 分页加载的回调
 *
 */
public interface BasePagingLoadCallBack {
	void onSuccess(String result);
	void onFailed();
}
