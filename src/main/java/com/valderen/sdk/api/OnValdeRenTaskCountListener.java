package com.valderen.sdk.api;

/**
 * onComplete and onLegalCounting get the app name first. onFailure gets taskid on validation
 * failures and the app name on report failures.
 */
public interface OnValdeRenTaskCountListener {
	/**
	 * 上报完成
	 *            对应应用
	 */
	void onComplete(String taskid, String packageName);

	/**
	 * 发生错误
	 * 
	 * @param taskid
	 * @param code
	 * @param msg
	 */
	void onFailure(String taskid, int code, String msg);

	/**
	 * 合法的计时
	 * 
	 * @param taskid
	 * @param packageName
	 * @param count
	 */
	void onLegalCounting(String taskid, String packageName, int count);
}
