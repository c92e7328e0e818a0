package com.zk.bannersdk;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Lets AdWebActivity.handleUrl claim a URL first. Otherwise mailto:, geo: and tel: links are
 * opened by the system and the load is cancelled, and every other URL falls through to the default
 * WebViewClient result. If starting that intent throws, it is logged and the default result is
 * used.
 */
final class AdWebViewClient extends WebViewClient {
	
	AdWebViewClient(AdWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webview, String url) {
		boolean handled;
		if (activity.handleUrl(url)) {
			handled = true;
		} else {
			try {
				if (url.startsWith("mailto:") || url.startsWith("geo:")
						|| url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					activity.startActivity(intent);
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			handled = super.shouldOverrideUrlLoading(webview, url);
		}
		return handled;
	}
	

	private final AdWebActivity activity;
}
