/*
 * Connects the push library's PushAgent to the app. Registration, unregistration and custom push
 * messages become broadcasts limited to the app's own package, which UmengTpAccountClient
 * receives. Notification clicks whose custom text is "duiba" go to DuiBaLogic. init runs from
 * onCreate but is static, so it can be called with any Context; each call replaces the static
 * handlers and installs the new ones on the agent.
 */
package com.callevel.sdk.locker.account.client;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.evvalio.unlock.boss.client.Logic.DuiBaLogic;
import com.callevel.sdk.Constants;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

public class UmengPushBaseApplication extends Application {
	private static final String TAG = "UmengPush";
	private static PushAgent mPushAgent;
	public static UmengMessageHandler uMesgHandler;
	public static IUmengRegisterCallback uRegistrationCallback;
	public static IUmengUnregisterCallback uUnregistrationCallback;
	
	public static void init(final Context context) {
		Log.i(Constants.DEBUG_TAG, "ApplicationOnCreate");
		mPushAgent = PushAgent.getInstance(context.getApplicationContext());
		uMesgHandler = new UmengMessageHandler() {
			@Override
			public void dealWithCustomMessage(final Context context, UMessage mesg) {
				Log.i(Constants.DEBUG_TAG, "application/umeng received message: " + mesg.custom);
				Intent intent = new Intent(Constants.ACTION_UMENG_PUSH_CUSTOM_MESSAGE_RECEIVED);
				// setPackage keeps the broadcast inside this app, which matches the not-exported
				// receivers that UmengTpAccountClient registers.
				intent.setPackage(context.getPackageName());
				intent.putExtra("custom", mesg.custom);
				context.sendBroadcast(intent);
			}
		};

		uRegistrationCallback = new IUmengRegisterCallback() {
			@Override
			public void onRegistered(String deviceId) {
				// The register and unregister callbacks use init's context for the package name
				// and the broadcast, so they stay tied to the Context given to the latest init
				// call.
				Log.i(Constants.DEBUG_TAG, deviceId);
				Intent intent = new Intent(Constants.ACTION_UMENG_PUSH_REGISTERED);
				intent.setPackage(context.getPackageName());
				intent.putExtra("device_id", deviceId);
				context.sendBroadcast(intent);
			}
		};
	
		uUnregistrationCallback = new IUmengUnregisterCallback(){
			@Override
			public void onUnregistered(String deviceId) {
				// The unregistered broadcast carries no extra, only the action.
				Intent intent = new Intent(Constants.ACTION_UMENG_PUSH_UNREGISTERED);
				intent.setPackage(context.getPackageName());
				context.sendBroadcast(intent);
			}
		};
		
		mPushAgent.setRegisterCallback(uRegistrationCallback);
		mPushAgent.setUnregisterCallback(uUnregistrationCallback);
		mPushAgent.setMessageHandler(uMesgHandler);
		
		UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
			@Override
			public void dealWithCustomAction(Context context, UMessage msg) {
				
				String custom = msg.custom;
				// Only an exact, non-empty "duiba" custom value leads to an action, and a new
				// DuiBaLogic is created for each click. Any other value is ignored.
				if(!TextUtils.isEmpty(custom)) {
					if(custom.equals("duiba")) {
						DuiBaLogic daLogic = new DuiBaLogic();
						daLogic.openWithUmengPush(context, msg);
					}
				}
			}
		};
		
		mPushAgent.setNotificationClickHandler(notificationClickHandler);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		init(this);
	}
}
