/*
 * Shared constants for the SDK: feature flags, logging tags, a retry limit, integer message codes,
 * intent action strings and JSON and URL templates filled by String.format.
 * UmengPushBaseApplication and UmengTpAccountClient use the push action strings both as the
 * broadcast action and as the receiver filter. A sender and a receiver only meet when they name
 * the same constant from this class.
 */
package com.callevel.sdk;

public class Constants {
	public static final boolean USE_MULTIPLEXED_HTTP_TRANSPORT = false;
	
	public static final String DEBUG_TAG = "tpaccount";
	public static final String DEBUG_TAG_WEBSOCKET = "websocket";
	public static final boolean IS_DEBUG_MODE = true;
	public static final boolean IS_USING_THIRD_PARTY_PUSH = true;
	
	public static final int LIMIT_CONNECTION_RETRY = 20;
	
	/**
	 * Message codes: all fourteen values differ, so each value identifies exactly one kind of
	 * message when compared against these constants.
	 */
	public static final int MSG_SUBSCRIBE_APP_RUNTIME = 10;
	public static final int MSG_UNREGISTER_CLIENT = 20;
	public static final int MSG_CLIENT_REQUEST = 30;
	public static final int MSG_ON_STRING_MESSAGE = 40;
	public static final int MSG_UPDATE_TIME = 50;
	public static final int MSG_DEBUG_SET_INTERVAL = 60;
	public static final int MSG_CONNECTED = 70;
	public static final int MSG_ON_RESPONSE = 80;
	public static final int MSG_ON_SUBMISSION = 90;
	public static final int QUERY_IS_CONNECTION_READY = 100;
	public static final int MSG_REGISTER_CLIENT = 110;
	public static final int MSG_REGISTER_CLIENT_SUCCESS = 15;
	public static final int MSG_REGISTER_CLIENT_FAILED = 16;
	public static final int MSG_DEV_APP_PING_PONG_CHECK_POINT = 120;
	
	public static final int NUM_MAX_PING_WINDOW = 10;
	
	public static final String ACTION_APP_RUNTIME_REGISTER = "action.app.runtime.register";
	public static final String ACTION_APP_RUNTIME_UNREGISTER = "action.app.runtime.unregister";
	public static final String ACTION_ALRARM_CHECK_SDK_CONNECTION = "action.alarm.check.sdk.connection";
	public static final String ACTION_ALARM_CHECK_SDK_SERVICE = "action.alarm.check.sdk.serivce";
	public static final String ACTION_TP_SDK_SERVICE_STARTED = "action.tp.sdk.service.started";
	public static final String ACTION_TP_SDK_SERVICE_CREATED = "action.tp.sdk.service.created";
	public static final String ACTION_TP_SDK_SERVICE_DESTROYED = "action.tp.sdk.service.destroyed";
	
	/**
	 * The push handlers broadcast these actions, and UmengTpAccountClient filters on the
	 * registered and custom-message ones. The registered intent carries a "device_id" extra and
	 * the custom one carries a "custom" extra.
	 */
	public static final String ACTION_UMENG_PUSH_CUSTOM_MESSAGE_RECEIVED = "action.umeng.push.custom.message.received";
	public static final String ACTION_UMENG_PUSH_REGISTERED = "action.umeng.push.registered";
	public static final String ACTION_UMENG_PUSH_UNREGISTERED = "action.umeng.push.unregistered";
	
	/**
	 * Takes five %s arguments in the order eventId, appId, appKey, userId, token. The event field
	 * is fixed by concatenation, so String.format with "e1", "a1", "k1", "u1", "t1" yields
	 * {"eventId":"e1", "event":"action.app.runtime.register", "appId":"a1", ...}.
	 */
	public static final String FORMAT_JSON_RUNTIME_REGISTER = 
			"{\"eventId\":\"%s\", \"event\":\"" + ACTION_APP_RUNTIME_REGISTER + "\", \"appId\":\"%s\", \"appKey\": \"%s\", \"userId\":\"%s\", \"token\":\"%s\"}";
	public static final String FORMAT_JSON_RUNTIME_UNREGISTER = 
			"{\"eventId\":\"%s\", \"event\":\"" + ACTION_APP_RUNTIME_UNREGISTER + "\", \"appId\":\"%s\", \"appKey\": \"%s\", \"userId\":\"%s\", \"token\":\"%s\"}";
	
	public static final String EVENT_APP_RUNTIME_REGISTERED = "evetn.app.runtime.registered";
	public static final String EVENT_APP_RUNTIME_UNREGISTERED = "evetn.app.runtime.unregistered";
	public static final String EVENT_SDK_PING_PONG = "event.sdk.ping.pong";
	
	public static final String DEV_APP_PING_PONG_CHECK_POINT = "dev.app.ping.pong.check.point";
	
	public static final String SDK_PROCESS_NAME = "com.obvelia.change.unlock.content.haiyangzhixing.remote";
	
	public static final String SP_SDK_SUBSCRIPTED_RUNTIMES = "sp.sdk.subscripted.runtimes";
	
	/**
	 * Three %s slots, filled in order with the device token, the alias and the alias type.
	 */
	public static final String URL_FORMAT_MAP_UMENG_DEVICE_TOKEN = "http://api.push.example/admin/mapUmengToken?deviceToken=%s&alias=%s&aliasType=%s";
	
	
}
