package com.zk.bannersdk;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Passes any download started in AdWebActivity's web view to the system as an ACTION_VIEW intent
 * for the URL, so another app handles the file. Exceptions, such as having no app that can handle
 * it, are only logged.
 */
final class AdWebDownloadListener implements DownloadListener {

	private AdWebDownloadListener(AdWebActivity activity) {
		this.activity = activity;
	}

	AdWebDownloadListener(AdWebActivity activity, byte marker) {
		this(activity);
	}
	
	@Override
	public final void onDownloadStart(String url, String userAgent, String contentDisposition,
			String mimeType, long contentLength) {
		try {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private final AdWebActivity activity;
}
