package com.jalvelio.adsdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.webkit.WebView;

/** The web view a splash ad is shown in: the ad picture fills it. */
public class MyADWebView extends WebView {

	@SuppressLint("SetJavaScriptEnabled")
	public MyADWebView(Context context) {
		super(context);
		getSettings().setJavaScriptEnabled(true);
		setBackgroundColor(Color.TRANSPARENT);
		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);
	}

	/** Shows the ad picture at url, stretched over the view. */
	public void setIconImage(String url) {
		String html = "<html><body style=\"margin:0;padding:0\"><img src=\"" + url.replace("\"", "%22")
				+ "\" style=\"width:100%;height:100%\"/></body></html>";
		loadDataWithBaseURL(url, html, "text/html", "UTF-8", null);
	}
}
