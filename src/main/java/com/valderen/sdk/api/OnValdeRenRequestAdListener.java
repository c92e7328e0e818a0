package com.valderen.sdk.api;

/**
 * body is the raw response string. onFaild gets either an SDK error code or a request error code.
 */
public interface OnValdeRenRequestAdListener {
	void onSuccess(String body);

	void onFaild(int code, String msg);
}
