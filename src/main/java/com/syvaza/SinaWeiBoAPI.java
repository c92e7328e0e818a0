/*
 * Posts a status to Sina Weibo, either with a bitmap or with an image URL. Each sendAsyncShare
 * overload stores its text, link, image and listener in fields, reports a click to
 * ShareListenUtils, then asks SinaTokenKeepUtil for a token with this object as the callback. When
 * the token arrives, onSuccess builds the request from those fields and posts it asynchronously,
 * while onError reports a failure instead. Because the fields are shared, a second send made
 * before the first token arrives replaces the first share's data. handleCallBack passes an
 * activity result on to the SSO handler so that a pending authorization can finish.
 */
package com.syvaza;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.syvaza.utils.ShareListenUtils;
import com.syvaza.utils.SinaTokenKeepUtil;

/**
 * 新浪微博分享相关工作
 */
public class SinaWeiBoAPI implements SinaTokenKeepUtil.SinaAuthListener {

	/**
	 * A null key stops sending: both send overloads skip the token request, so no share and no
	 * listener callback follow the click report.
	 */
	private String APP_KEY = null;

	private String reference;
	private String account;
	private String linkURL;
	private String content;
	private String imageUrl;
	/**
	 * Set only in onSuccess, just before buildUpdateParams reads its token, so request parameters
	 * exist only after authorization succeeds.
	 */
	private Oauth2AccessToken mAccessToken;
	private Context mContext;
	private RequestListener listener;
	private Bitmap bitmap;
	private SinaTokenKeepUtil sinaTokenKeepUtil;

	// 添加点击回调和成功或者失败的对应关系
	private ShareListenUtils shareListenUtils;

	public SinaWeiBoAPI(Context mContext, String APP_KEY) {
		this.APP_KEY = APP_KEY;
		this.mContext = mContext;
		sinaTokenKeepUtil = new SinaTokenKeepUtil(mContext, APP_KEY);
	}

	/**
	 * shareListenUtils may be null; every report to it checks both it and its getShareListen()
	 * result for null first.
	 */
	public SinaWeiBoAPI(Context mContext, String APP_KEY, ShareListenUtils shareListenUtils) {
		this.APP_KEY = APP_KEY;
		this.mContext = mContext;
		this.shareListenUtils = shareListenUtils;
		sinaTokenKeepUtil = new SinaTokenKeepUtil(mContext, APP_KEY);
	}

	/**
	 * 发送新浪微博分享信息
	 * 
	 * @param content
	 *            分享内容
	 * @param linkURL
	 *            链接地址
	 * @param bitmap
	 *            位图
	 * @param listener
	 *            请求回调
	 * 
	 */
	public void sendAsyncShare(String content, String linkURL, Bitmap bitmap, RequestListener listener) {
		this.content = content;
		this.linkURL = linkURL;
		this.bitmap = bitmap;
		// Clearing imageUrl makes onSuccess choose the bitmap upload even if an earlier call used
		// the URL overload.
		this.imageUrl = null;
		this.listener = listener;

		if (shareListenUtils != null) {
			if (shareListenUtils.getShareListen() != null) {
				shareListenUtils.getShareListen().onClick("新浪微博");
			}
		}

		if (APP_KEY != null) {
			// The share itself happens later, in onSuccess or onError, when SinaTokenKeepUtil
			// calls back.
			sinaTokenKeepUtil.getSinaWBToken(mContext, SinaWeiBoAPI.this);
		}
	}

	/**
	 * 发送新浪微博分享信息（图片链接）
	 * 
	 * @param content
	 *            分享内容
	 * @param linkURL
	 *            链接地址
	 * @param imageUrl
	 *            图片地址
	 * @param listener
	 *            请求回调
	 * 
	 */
	public void sendAsyncShare(String content, String linkURL, String imageUrl, RequestListener listener) {
		this.content = content;
		this.linkURL = linkURL;
		// bitmap keeps whatever an earlier call stored; onSuccess ignores it whenever imageUrl is
		// non-empty.
		this.imageUrl = imageUrl;
		this.listener = listener;
		if (shareListenUtils != null) {
			if (shareListenUtils.getShareListen() != null) {
				shareListenUtils.getShareListen().onClick("新浪微博");
			}
		}

		if (APP_KEY != null) {
			sinaTokenKeepUtil.getSinaWBToken(mContext, SinaWeiBoAPI.this);
		}
	}

	private WeiboParameters buildUpdateParams(String content, String linkURL) {
		WeiboParameters params = new WeiboParameters(APP_KEY);
		params.put("status", getShareString(content, linkURL));
		params.put("access_token", mAccessToken.getToken());
		return params;
	}

	/**
	 * 设置用户信息
	 * 
	 */
	public void setAccountString(String reference, String account) {
		this.reference = reference;
		this.account = account;
	}

	private String getShareString(String content, String url) {
		return content + url;
	}

	/**
	 * With no context the toast is skipped, and failure paths still report through the listeners.
	 */
	private void disPlay(String str) {
		if (mContext != null) {
			Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 处理使用新浪微博sso授权之后的回调
	 * 
	 * @param requestCode
	 *            请求代码
	 * @param resultCode
	 *            请求结果码
	 * @param data
	 *            返回数据
	 */
	public void handleCallBack(int requestCode, int resultCode, Intent data) {

		// Without a handler or result data there is nothing to pass on, so both cases return
		// without doing anything.
		SsoHandler mSsoHandler = sinaTokenKeepUtil.getSsoHandler();
		if (mSsoHandler == null) {
			return;
		}

		if (data == null) {
			return;
		}

		mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
	}

	@Override
	public void onSuccess(Oauth2AccessToken oauth2AccessToken) {
		Log.e("", "onSuccess");
		mAccessToken = oauth2AccessToken;
		WeiboParameters parameters = buildUpdateParams(content, linkURL);
		// The caller's listener is wrapped so ShareListenUtils also gets the success or failure
		// report, for URL and bitmap shares alike.
		RequestListener reporting = new RequestListener() {

			@Override
			public void onWeiboException(WeiboException e) {
				if (shareListenUtils != null) {
					if (shareListenUtils.getShareListen() != null) {
						shareListenUtils.getShareListen().onFailed("新浪微博", e.getMessage());
					}
				}

				listener.onWeiboException(e);

			}

			@Override
			public void onComplete(String response) {
				if (shareListenUtils != null) {
					if (shareListenUtils.getShareListen() != null) {
						shareListenUtils.getShareListen().onSuccess("新浪微博");
					}
				}
				listener.onComplete(response);

			}
		};
		// The bitmap overload clears imageUrl, so a non-empty imageUrl means the URL overload ran last.
		if (imageUrl != null && !imageUrl.equals("")) {
			// The URL endpoint receives the image by address; the other branch uploads the bitmap
			// itself as the pic parameter.
			parameters.put("url", imageUrl);
			new AsyncWeiboRunner(mContext).requestAsync("https://api.weibo.com/2/statuses/upload_url_text.json", parameters, "POST", reporting);
		} else {
			parameters.put("pic", bitmap);
			new AsyncWeiboRunner(mContext).requestAsync("https://api.weibo.com/2/statuses/upload.json", parameters, "POST", reporting);
		}

	}

	@Override
	public void onError() {
		// A toast is shown, and both the request listener and ShareListenUtils learn of the
		// failure.
		disPlay("授权失败");
		if (shareListenUtils != null) {
			if (shareListenUtils.getShareListen() != null) {
				shareListenUtils.getShareListen().onFailed("新浪微博", "授权失败");
			}
		}
		if (listener != null) {
			listener.onWeiboException(new WeiboException("授权失败"));
		}
	}

}
