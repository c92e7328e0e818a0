/*
 * Callback pair reporting a submission's outcome, keyed by event id.
 */
package com.callevel.sdk.locker.account.client;

public interface ISubmissionHandler {
	void onSuccess(String eventId, String data, String msg);
	void onError(String eventId, String errorCode);
}
