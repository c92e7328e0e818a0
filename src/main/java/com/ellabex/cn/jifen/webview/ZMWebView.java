/*
 * WebView that sets its initial scale for a 720-pixel-wide layout, hides scrollbars, enables
 * JavaScript and DOM storage, and logs page console messages under the tag "console". ShowOffer
 * later installs its own clients, which replace the default WebViewClient and this logging chrome
 * client.
 */
package com.ellabex.cn.jifen.webview;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ellabex.cn.util.PhoneManager;

public class ZMWebView extends WebView {

	public Context context;

	public ZMWebView(Context context) {
		super(context);
		this.context = context;
		// context is assigned first because getSuitScale reads it to reach the display.
		this.setInitialScale(this.getSuitScale());
		this.setHorizontalScrollBarEnabled(false);
		this.setVerticalScrollBarEnabled(false);
		this.getSettings().setJavaScriptEnabled(true);
		this.getSettings().setDomStorageEnabled(true);
		this.setWebViewClient(new WebViewClient());
		this.setWebChromeClient(new WebChromeClient() {

			@Override
			public boolean onConsoleMessage(ConsoleMessage cm) {
				Log.d("console",
						cm.message() + " -- From line " + cm.lineNumber()
								+ " of " + cm.sourceId());
				return super.onConsoleMessage(cm);
			}

			@Deprecated
			@Override
			public void onConsoleMessage(String message, int lineNumber,
					String sourceID) {
				Log.d("console", message + " -- From line " + lineNumber
						+ " of " + sourceID);
				super.onConsoleMessage(message, lineNumber, sourceID);
			}
		});
	}

	/**
	 * 获取按屏幕宽度计算的缩放比例，例100为100%
	 * 
	 * @return
	 */

	private int getSuitScale() {
		int width;
		Display display = PhoneManager.getWindowManger(this.context)
				.getDefaultDisplay();
		
		// Devices before API 13 use the deprecated getWidth; newer ones use getSize.
		if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
			@SuppressWarnings("deprecation")
			int w = display.getWidth();
			width = w;
		} else {
			Point point = new Point();
			display.getSize(point);
			width = point.x;
		}
		// 分母为设备定义的UI适配规格长度，ex:设备UI适配的宽度为720px
		Double temp = new Double(width) / new Double(720);
		temp = Double.valueOf(temp.doubleValue() * 100D);
		return temp.intValue();
	}
}
