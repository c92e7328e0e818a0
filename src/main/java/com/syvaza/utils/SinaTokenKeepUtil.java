/*
 * Gets a Weibo OAuth2 access token for an app key, reusing one cached in SharedPreferences when it
 * is still valid and otherwise starting SSO authorization. getSinaWBToken reads the cached token.
 * If it is invalid, the SsoHandler authorizes with an AuthListener, which saves a valid result and
 * reports success, or shows a toast and reports an error. The constructor's context must be an
 * Activity, because the SsoHandler is built with it.
 */
package com.syvaza.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

public class SinaTokenKeepUtil {
	/** 微博 Web 授权类，提供登陆等功能 */

	private AuthInfo mAuthInfo;
	private SsoHandler mSsoHandler;

	private SinaAuthListener sinaAuthListener;
	// 授权回调地址
	public static final String REDIRECT_URL = "http://www.sharedemo.example/";
	// 应用申请的高级权限
	public static final String SCOPE = "email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";

	public SinaTokenKeepUtil(Context context, String appkey) {
		// 创建微博实例
		mAuthInfo = new AuthInfo(context, appkey, REDIRECT_URL, SCOPE);
		mSsoHandler = new SsoHandler((Activity) context, mAuthInfo);
	}

	/**
	 * Exposes the handler that authorization runs on.
	 */
	public SsoHandler getSsoHandler() {
		return mSsoHandler;
	}

	public void getSinaWBToken(Context context,
			SinaAuthListener sinaAuthListener) {
		this.sinaAuthListener = sinaAuthListener;

		// With nothing stored yet, the token read back has an empty uid, an empty token and an
		// expiry of 0.
		Oauth2AccessToken mAccessToken = readAccessToken(context);
		if (!mAccessToken.isSessionValid()) {
			mSsoHandler.authorize(new AuthListener(context, sinaAuthListener));
		} else {
			// A cached valid token is reported synchronously, before this method returns, and
			// without a toast.
			this.sinaAuthListener.onSuccess(mAccessToken);
		}
	}

	/**
	 * 微博认证授权回调类。授权成功后保存 Token 到 SharedPreferences 中。
	 */
	class AuthListener implements WeiboAuthListener {

		private Oauth2AccessToken token;
		private Context mContext;

		/**
		 * Each AuthListener keeps the callback it was created with, independent of the outer
		 * class's field.
		 */
		private SinaAuthListener sinaAuthListener;

		public AuthListener(Context context, SinaAuthListener sinaAuthListener) {
			mContext = context;
			this.sinaAuthListener = sinaAuthListener;
		}

		@Override
		public void onComplete(Bundle values) {
			Log.e("", "onComplete");
			// 从 Bundle 中解析 Token
			token = Oauth2AccessToken.parseAccessToken(values);
			if (token.isSessionValid()) {
				// 保存 Token 到 SharedPreferences
				writeAccessToken(mContext, token);
				Toast.makeText(mContext, "授权成功", Toast.LENGTH_SHORT).show();
				sinaAuthListener.onSuccess(token);
			} else {
				// When authorization fails, any returned code value is appended to the toast text.
				String code = values.getString("code");
				String message = "授权失败";
				if (!TextUtils.isEmpty(code)) {
					message = message + "\nObtained the code: " + code;
				}
				Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
				sinaAuthListener.onError();
			}
		}

		@Override
		public void onCancel() {
			Log.e("", "onCancel");
			Toast.makeText(mContext, "取消授权", Toast.LENGTH_SHORT).show();
			// Cancellation and SDK exceptions both end in onError with no details; only the toast
			// text tells them apart.
			sinaAuthListener.onError();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Log.e("", "onWeiboException");
			Toast.makeText(mContext,
					"Auth exception : " + e.getMessage(), Toast.LENGTH_SHORT)
					.show();
			sinaAuthListener.onError();
		}
	}

	/**
	 * 保存 Token 对象到 SharedPreferences。
	 * 
	 * @param context
	 *            应用程序上下文环境
	 * @param token
	 *            Token 对象
	 */
	private void writeAccessToken(Context context, Oauth2AccessToken token) {
		// A null context or token writes nothing.
		if (null == context || null == token) {
			return;
		}
		SharedPreferences pref = context.getSharedPreferences(
				"com_weibo_sdk_token", Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("sina_weibo_uid", token.getUid());
		editor.putString("sina_weibo_access_token", token.getToken());
		// The expiry time stored here is the same value readAccessToken passes back to
		// setExpiresTime.
		editor.putLong("sina_weibo_expires_in", token.getExpiresTime());
		editor.commit();
	}

	/**
	 * 从 SharedPreferences 读取 Token 信息。
	 * 
	 * @param context
	 *            应用程序上下文环境
	 * 
	 * @return 返回 Token 对象
	 */
	protected Oauth2AccessToken readAccessToken(Context context) {

		// A null context returns null instead of a token.
		if (null == context) {
			return null;
		}
		Oauth2AccessToken token = new Oauth2AccessToken();
		SharedPreferences pref = context.getSharedPreferences(
				"com_weibo_sdk_token", Context.MODE_APPEND);
		token.setUid(pref.getString("sina_weibo_uid", ""));
		token.setToken(pref.getString("sina_weibo_access_token", ""));
		token.setExpiresTime(pref.getLong("sina_weibo_expires_in", 0));
		return token;
	}

	// 回调接口
	public interface SinaAuthListener {
		void onSuccess(Oauth2AccessToken accessToken);

		void onError();
	}
}
