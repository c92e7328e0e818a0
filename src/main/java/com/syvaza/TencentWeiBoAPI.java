/*
 * Posts a Tencent Weibo message with either a bitmap or an image URL. Each sendWeiBoshare overload
 * stores its data and listener in fields, reports a click, then calls getToken. getToken uses a
 * stored access token when there is one and otherwise starts authorization through
 * TencentAuthUtils. onSuccess sends the post with this object as the HttpCallback, so the outcome
 * arrives in onResult and goes to both ShareListenUtils and the TencentRequestListen. All sends
 * share these fields, so a new send made before the result arrives replaces the pending data.
 */
package com.syvaza;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;
import com.syvaza.utils.ShareListenUtils;
import com.syvaza.utils.TencentAuthUtils;

/**
 * 腾讯微博分享
 */
public class TencentWeiBoAPI implements HttpCallback,
		TencentAuthUtils.TencentWeiboAuthListen {

	private Context context;
	private String APP_KEY;
	private String REDIRECT_URI;
	private String reference;
	private String endString;
	private String linkURL;
	private String content;
	private String imageUrl;
	private Bitmap bitmap;
	private AccountModel account;

	private TencentAuthUtils.TencentWeiboAuthListen authListen;
	private TencentRequestListen listen;

	// 添加点击回调和成功或者失败的对应关系
	private ShareListenUtils shareListenUtils;

	public TencentWeiBoAPI(Context context, String APP_KEY, String REDIRECT_URI) {
		super();
		this.context = context;
		this.APP_KEY = APP_KEY;
		this.REDIRECT_URI = REDIRECT_URI;

	}

	public TencentWeiBoAPI(Context context, String APP_KEY,
			String REDIRECT_URI, ShareListenUtils shareListenUtils) {
		super();
		this.context = context;
		this.APP_KEY = APP_KEY;
		this.REDIRECT_URI = REDIRECT_URI;
		this.shareListenUtils = shareListenUtils;

	}

	/**
	 * 开始授权
	 */
	protected void getToken(
			TencentAuthUtils.TencentWeiboAuthListen authListen) {
		this.authListen = authListen;
		String access_token = Util.getSharePersistent(context, "ACCESS_TOKEN");
		// A stored token skips authorization and calls onSuccess at once, on the caller's thread.
		// A null or empty stored value starts TencentAuthUtils.auth with this object as its
		// listener.
		if (access_token == null || "".equals(access_token)) {
			TencentAuthUtils t = new TencentAuthUtils(context, APP_KEY,
					REDIRECT_URI, this);
			t.auth();
		} else {
			authListen.onSuccess(access_token);
		}
	}

	/**
	 * 发送腾讯微博分享信息
	 * 
	 * @param content
	 *            分享内容
	 * @param linkUrl
	 *            链接地址
	 * @param bitmap
	 *            位图
	 * @param listen
	 *            请求回调
	 * 
	 */
	public void sendWeiBoshare(String content, String linkUrl, Bitmap bitmap,
			TencentRequestListen listen) {
		this.content = content;
		this.linkURL = linkUrl;
		this.bitmap = bitmap;
		// Cleared so that onSuccess uploads the bitmap rather than a URL left over from an earlier
		// call.
		this.imageUrl = null;
		this.listen = listen;

		if (shareListenUtils != null) {
			if (shareListenUtils.getShareListen() != null) {
				shareListenUtils.getShareListen().onClick("腾讯微博");
			}
		}

		getToken(this);
	}

	/**
	 * 发送腾讯微博分享信息（图片链接）
	 * 
	 * @param content
	 *            分享内容
	 * @param linkUrl
	 *            链接地址
	 * @param imageUrl
	 *            图片地址
	 * @param listen
	 *            请求回调
	 * 
	 */
	public void sendWeiBoshare(String content, String linkUrl, String imageUrl,
			TencentRequestListen listen) {
		this.content = content;
		this.linkURL = linkUrl;
		this.imageUrl = imageUrl;
		this.listen = listen;
		if (shareListenUtils != null) {
			if (shareListenUtils.getShareListen() != null) {
				shareListenUtils.getShareListen().onClick("腾讯微博");
			}
		}

		getToken(this);
	}

	public interface TencentRequestListen {
		public void OnSuccessLinten(ModelResult result);

		public void OnFailLinten(ModelResult result);
	}

	@Override
	public void onResult(Object obj) {
		ModelResult result = (ModelResult) obj;
		// A null result, or one that is not successful, counts as a failure. The failure report
		// carries result.getError_message(), or "" when result is null, and listen receives that
		// same, possibly null, result.
		if (result != null && result.isSuccess()) {
			if (shareListenUtils != null) {
				if (shareListenUtils.getShareListen() != null) {
					shareListenUtils.getShareListen().onSuccess("腾讯微博");
				}
			}
			listen.OnSuccessLinten(result);
		} else {
			if (shareListenUtils != null) {
				if (shareListenUtils.getShareListen() != null) {
					shareListenUtils.getShareListen().onFailed("腾讯微博",
							(result == null ? "" : "" + result.getError_message()));
				}
			}
			listen.OnFailLinten(result);
		}
	}

	@Override
	public void onSuccess(String accessToken) {
		// A new AccountModel and WeiboAPI are built for each share from the token passed in.
		account = new AccountModel(accessToken);
		WeiboAPI weiboAPI = new WeiboAPI(account);
		// A non-empty imageUrl takes precedence over bitmap; the bitmap overload clears imageUrl.
		// This object is the HttpCallback, so the request result comes back through
		// onResult.
		if (imageUrl != null && !imageUrl.equals("")) {
			// Both calls send the same getContent text and the same fixed numeric arguments; only
			// the image argument differs.
			weiboAPI.addPicUrl(context, getContent(), "json", 0.0, 0.0,
					imageUrl, 0, 0, this, null, 4);
		} else {
			weiboAPI.addPic(context, getContent(), "json", 0.0, 0.0,
					bitmap, 0, 0, this, null, 4);
		}

	}

	@Override
	public void onError() {
		// A toast is shown, then ShareListenUtils and listen are told the share failed.
		Toast.makeText(context, "授权失败", Toast.LENGTH_SHORT).show();
		if (shareListenUtils != null) {
			if (shareListenUtils.getShareListen() != null) {
				shareListenUtils.getShareListen().onFailed("腾讯微博", "授权失败");
			}
		}
		if (listen != null) {
			// listen gets null here, so its OnFailLinten must accept a null result.
			listen.OnFailLinten(null);
		}
	}

	private String getContent() {
		// The post text is a fixed prefix, then content, then linkURL, with no separators; a null
		// part appears as "null".
		return "老板锁屏" + content + linkURL;
	}

	/**
	 * 配置参数
	 */
	public void setAccountString(String reference, String endString) {
		this.reference = reference;
		this.endString = endString;
	}
}
