/*
 * Callbacks a client delivers to the app for pushed text, connection changes and time updates.
 */
package com.callevel.sdk.locker.account.client;

public interface ITpAccountAppCallbacks {
	
	public void onStringMessage(String message);
	public void onConnected(String serial);
	public void onDisconnected(String serial);
	public void onTimeUpdate(String timeMillis);
}
