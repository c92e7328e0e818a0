/*
 * Callback contract that reports an asynchronous outcome as either a result string or an error
 * string.
 */
package com.obvelia.tt.task.interfaces;

public interface CallBack {
	public void onSuccess(String result);

	public void onFailure(String error);
}
