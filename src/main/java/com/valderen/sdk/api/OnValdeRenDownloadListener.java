package com.valderen.sdk.api;

/**
 * ValdeRenData passes the task's app name as the first argument of dSuccess and dLoading.
 */
public interface OnValdeRenDownloadListener {
	/**
	 * 下载成功后
	 * 
	 * @param taskid
	 */
	void dSuccess(String taskid);

	/**
	 * 下载回调
	 * 
	 * @param taskid
	 * @param progress
	 */
	void dLoading(String taskid, int progress);

	/**
	 * 下载错误后
	 * 
	 * @param taskid
	 */
	void dFail(String taskid, int code, String msg);
}
