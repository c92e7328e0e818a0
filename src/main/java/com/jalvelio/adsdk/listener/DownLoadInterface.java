package com.jalvelio.adsdk.listener;

import com.jalvelio.adsdk.view.AdManager;

/** Holds the ad manager whose app ads are being downloaded. */
public class DownLoadInterface {
	private static AdManager downloadListener;

	public static void setDownloadListener(AdManager listener) {
		downloadListener = listener;
	}

	public static AdManager getDownloadListener() {
		return downloadListener;
	}
}
