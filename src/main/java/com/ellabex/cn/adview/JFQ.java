package com.ellabex.cn.adview;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.ellabex.cn.jifen.activity.ShowOffer;
import com.ellabex.cn.jifen.service.DownLoadOneApp;

/**
 * The offer wall's bridge, registered in its WebView as the JavaScript object "JFQ".
 */
public class JFQ {
	private final Context context;
	private final ShowOffer show;

	public JFQ(Context context, ShowOffer show) {
		this.context = context;
		this.show = show;
	}

	/** Back one page in the offer wall; on its first page, leaves the wall. */
	@JavascriptInterface
	public void goBack() {
		final Activity activity = (Activity) context;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (show.mWebView != null && show.mWebView.canGoBack()) {
					show.mWebView.goBack();
				} else {
					activity.finish();
				}
			}
		});
	}

	/** An offer's download button: fetches its APK and asks to install it; InstallReceiver then credits the reward. */
	@JavascriptInterface
	public void download(String url, String apkname, String packageName) {
		new DownLoadOneApp(context, url, apkname, packageName);
	}
}
