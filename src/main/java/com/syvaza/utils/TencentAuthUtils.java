package com.syvaza.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.weibo.sdk.android.api.util.Util;

/**
 * 腾讯微博授权: 在对话框里打开授权页 (OAuth2 token 方式), 跳到回调地址时取出 access_token,
 * 存为 ACCESS_TOKEN 并交给监听; 用户关闭对话框为 onError
 */
public class TencentAuthUtils {
	public static String AUTHORIZE_URL = "https://open.t.qq.com/cgi-bin/oauth2/authorize";

	public interface TencentWeiboAuthListen {
		void onSuccess(String accessToken);

		void onError();
	}

	private final Context context;
	private final String appKey;
	private final String redirectUri;
	private final TencentWeiboAuthListen listen;
	private boolean done;

	public TencentAuthUtils(Context context, String appKey, String redirectUri, TencentWeiboAuthListen listen) {
		this.context = context;
		this.appKey = appKey;
		this.redirectUri = redirectUri;
		this.listen = listen;
	}

	public void auth() {
		final Dialog dialog = new Dialog(context);
		WebView web = new WebView(context);
		web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith(redirectUri)) {
					// token 在 fragment 里: redirect#access_token=...&expires_in=...
					String token = Uri.parse(url.replace('#', '?')).getQueryParameter("access_token");
					if (token != null && token.length() > 0) {
						Util.saveSharePersistent(context, "ACCESS_TOKEN", token);
						done = true;
						dialog.dismiss();
						listen.onSuccess(token);
					} else {
						dialog.cancel();
					}
					return true;
				}
				return false;
			}
		});
		dialog.setContentView(web);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				if (!done) listen.onError();
			}
		});
		dialog.show();
		web.loadUrl(AUTHORIZE_URL + "?client_id=" + Uri.encode(appKey) + "&response_type=token&redirect_uri="
				+ Uri.encode(redirectUri));
	}
}
