/*
 * Contract for an account messaging client. Callers subscribe or unsubscribe with event, app and
 * user credentials, and submit requests whose outcome comes back through an ISubmissionHandler.
 * They call close when finished.
 */
package com.callevel.sdk.locker.account.client;

import android.os.Message;

public interface ITpAccountClient {
	
	public void sendMessge(Message msg);
	
	@Deprecated
	public void registerCallbacks(ITpAccountAppCallbacks callbackFunctions);
	public void setDebugInterval(long timeMillis);
	
	public void subscribeToMessages(String eventId, String appId, String appKey, String userId,
			String token, ISubmissionHandler resposeHandler);
	
	public void unsubscribeMessages(final String eventId, final String appId, String appKey, final String userId,
			final String token, ISubmissionHandler responseHandler);
	
	public void submitRequest(String eventId, String action, String jsonPayload,
			ISubmissionHandler responseHandler);
	

	public void close();
	
	public boolean isServicAlive();
}
