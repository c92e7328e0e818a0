/*
 * Account client that relies on push messaging rather than a live connection. Construction
 * registers two receivers for the broadcasts UmengPushBaseApplication emits and enables the
 * PushAgent. After that, pushed text reaches onStringMessage, and a registration reaches
 * onConnected and binds the token as an alias. close should follow construction exactly once,
 * because it disables the agent and unregisters both receivers.
 */
package com.callevel.sdk.locker.account.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Message;

import com.callevel.sdk.Constants;
import com.umeng.message.PushAgent;

import org.json.JSONException;

public class UmengTpAccountClient implements ITpAccountClient {
	
	ITpAccountAppCallbacks mCallbacks;
	Context mContext;
	PushAgent mPushAgent;
	String userId;
	String token;
	
	public UmengTpAccountClient(final Context context, final String userId, final String token, final ITpAccountAppCallbacks callbackFunctions) {
		mCallbacks = callbackFunctions;
		mContext = context;
		this.userId = userId;
		this.token = token; 
		// Android 13 (TIRAMISU) and later accept an export flag. RECEIVER_NOT_EXPORTED admits only
		// broadcasts from this app, matching the package-limited intents the application sends.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(umengRegisterReceiver, new IntentFilter(Constants.ACTION_UMENG_PUSH_REGISTERED), Context.RECEIVER_NOT_EXPORTED);
			context.registerReceiver(umengCustomMessageReceiver, new IntentFilter(Constants.ACTION_UMENG_PUSH_CUSTOM_MESSAGE_RECEIVED), Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(umengRegisterReceiver, new IntentFilter(Constants.ACTION_UMENG_PUSH_REGISTERED));
			context.registerReceiver(umengCustomMessageReceiver, new IntentFilter(Constants.ACTION_UMENG_PUSH_CUSTOM_MESSAGE_RECEIVED));
		}
		mPushAgent = PushAgent.getInstance(context);
		mPushAgent.enable();
		
	}
	
	@Override
	public void sendMessge(Message msg) {
		
	}

	@Override
	@Deprecated
	public void registerCallbacks(ITpAccountAppCallbacks callbackFunctions) {
		
	}
	
	/**
	 * Field initializer: it runs before the constructor body, so the registerReceiver calls there
	 * already see this receiver.
	 */
	private BroadcastReceiver umengRegisterReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Both receivers check both actions, so which filter delivered the intent does not
			// change how it is handled.
			if(Constants.ACTION_UMENG_PUSH_CUSTOM_MESSAGE_RECEIVED.equals(intent.getAction())) {
				mCallbacks.onStringMessage(intent.getStringExtra("custom"));
			} else if(Constants.ACTION_UMENG_PUSH_REGISTERED.equals(intent.getAction())) {
				mCallbacks.onConnected(intent.getStringExtra("device_id"));
				// The alias calls run off the main thread in an AsyncTask. Removing and then
				// adding the token under alias type "KAIXIN" leaves it freshly bound after each
				// registration, and a null token skips both calls.
				AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
					
					@Override
					protected Void doInBackground(Void... params) {
						try {
							if(UmengTpAccountClient.this.token != null) {
								mPushAgent.removeAlias(UmengTpAccountClient.this.token, "KAIXIN");
								mPushAgent.addAlias(UmengTpAccountClient.this.token, "KAIXIN");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
						return null;
					}
				};
				task.execute((Void[])null);
			}
		}
	};
	
	
	private BroadcastReceiver umengCustomMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(Constants.ACTION_UMENG_PUSH_CUSTOM_MESSAGE_RECEIVED.equals(intent.getAction())) {
				mCallbacks.onStringMessage(intent.getStringExtra("custom"));
			} else if(Constants.ACTION_UMENG_PUSH_REGISTERED.equals(intent.getAction())) {
				mCallbacks.onConnected(intent.getStringExtra("device_id"));
				AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
					
					@Override
					protected Void doInBackground(Void... params) {
						try {
							if(UmengTpAccountClient.this.token != null) {
								mPushAgent.removeAlias(UmengTpAccountClient.this.token, "KAIXIN");
								mPushAgent.addAlias(UmengTpAccountClient.this.token, "KAIXIN");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
						return null;
					}
				};
				task.execute((Void[])null);
			}
		}
	};

	@Override
	public void setDebugInterval(long timeMillis) {

	}

	@Override
	public void subscribeToMessages(String eventId, String appId,
			String appKey, String userId, String token,
			ISubmissionHandler resposeHandler) {
	}

	@Override
	public void unsubscribeMessages(final String eventId, final String appId, String appKey,
			final String userId,  final String token, ISubmissionHandler responseHandler) {
		// Only disables the agent; the receivers stay registered until close.
		mPushAgent.disable();
	}

	@Override
	public void submitRequest(String eventId, String action, String jsonPayload,
			ISubmissionHandler responseHandler) {
		
	}

	@Override
	public void close() {
		// A second close call makes unregisterReceiver throw IllegalArgumentException, because the
		// receivers are no longer registered.
		mPushAgent.disable();
		   mContext.unregisterReceiver(umengCustomMessageReceiver);
		   mContext.unregisterReceiver(umengRegisterReceiver);
	}

	@Override
	public boolean isServicAlive() {
		// Reports true unconditionally, whatever the agent's state.
		return true;
	}
	
}
