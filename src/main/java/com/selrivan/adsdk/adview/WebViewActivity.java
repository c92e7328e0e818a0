/*
 * Shows the landing page passed in the "LandUrl" Intent extra in a WebView beneath a 40dp gray
 * title bar. The bar holds a back button and a loading label, and all of it is built in code. A
 * RelativeLayout places the WebView below the bar by view ID. The WebViewClient shows the loading
 * label when a page starts and hides it when the page finishes. finish clears the decor view
 * before closing.
 */
package com.selrivan.adsdk.adview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrivan.adsdk.utils.Utils;

public class WebViewActivity extends Activity {

	private RelativeLayout relaContentLayout;
	private LinearLayout titleLayout;
	private WebView webView;
	private ImageView imgBack;
	private TextView textView;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // Must come before setContentView, because Android rejects window features once content
		 // has been added.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);

		 // The extra is read once; the page is loaded only after the views and settings below are
		 // in place.
		 url = getIntent().getStringExtra("LandUrl");

		 relaContentLayout = new RelativeLayout(this);
		
		Bitmap backIcon = Utils.getBitmapFromSrc("img/back_sgsdk.png");
		imgBack = new ImageView(this);
		LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// 18dp left margin for the back arrow, converted to pixels for the current density.
		imgParams.setMargins(Utils.dp2dx(this, 18), 0, 0, 0);
		imgBack.setLayoutParams(imgParams);
		imgBack.setImageBitmap(backIcon);

		TextView textBack = new TextView(this);
		LinearLayout.LayoutParams textBackParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textBackParams.setMargins(Utils.dp2dx(this, 4), 0, 0, 0);
		textBack.setText("返回");
		textBack.setLayoutParams(textBackParams);

		textView = new TextView(this);
		LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// MATCH_PARENT makes the label fill the row after the back group, and gravity centers the
		// text inside that space.
		textViewParams.setMargins(0, 0, Utils.dp2dx(this, 44), 0);
		textView.setTextColor(Color.WHITE);
		textView.setGravity(Gravity.CENTER);
		textView.setLayoutParams(textViewParams);
		textView.setText("数据加载中...");

		LinearLayout backLayout = new LinearLayout(this);
		backLayout.setOrientation(LinearLayout.HORIZONTAL);
		backLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		backLayout.setGravity(Gravity.CENTER_VERTICAL);
		backLayout.addView(imgBack);
		backLayout.addView(textBack);
		// The whole arrow-and-text group is the touch target, and it closes the Activity through
		// the overridden finish.
		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		titleLayout = new LinearLayout(this);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		titleLayout.setBackgroundColor(Color.GRAY);
		titleLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				Utils.dp2dx(this, 40)));
		titleLayout.setGravity(Gravity.CENTER_VERTICAL);
		titleLayout.addView(backLayout);
		titleLayout.addView(textView);
		// ID 1 is the anchor for the RelativeLayout BELOW rule on the WebView.
		titleLayout.setId(1);

		relaContentLayout.addView(titleLayout);

		webView = new WebView(this);

		RelativeLayout.LayoutParams webParams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		webView.setLayoutParams(webParams);
		webView.setId(3);
		// The rule is added after setLayoutParams but to the same params object, so it still takes
		// effect when the view is added.
		webParams.addRule(RelativeLayout.BELOW, 1);
		
		relaContentLayout.addView(webView);
		setContentView(relaContentLayout);

		// Settings and clients are set up before loadUrl, so the first load already uses them.
		initWebView();
		webView.loadUrl(url);
	}

	private void initWebView() {
		WebSettings webseting = webView.getSettings();
		// 是否支持js
		webseting.setJavaScriptEnabled(true);
		// 是否支持缩放
		webseting.setSupportZoom(true);
		// 是否显示缩放按钮
		webseting.setBuiltInZoomControls(true);
		// 是否支持本地存储
		webseting.setDomStorageEnabled(true);
		// 1024 * 1024 * 10 = 10485760 bytes, that is 10 MB.
		webseting.setAppCacheMaxSize(1024 * 1024 * 10);// 设置缓冲大小，10M
		// An app-private directory named "cache", created if absent, holds the WebView application
		// cache.
		String appCacheDir = this.getApplicationContext()
				.getDir("cache", Context.MODE_PRIVATE).getPath();
		webseting.setAppCachePath(appCacheDir);
		webseting.setAllowFileAccess(false);
		webseting.setAppCacheEnabled(true);
		webseting.setCacheMode(WebSettings.LOAD_DEFAULT);
		// Wide viewport together with overview mode starts pages zoomed out to fit the screen
		// width.
		webseting.setUseWideViewPort(true);
		webseting.setLoadWithOverviewMode(true);
		webView.setWebViewClient(new WebViewClient() {
			// 页面开始加载调用方法
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Shown again on every navigation, so a link followed inside the page also brings
				// the label back.
				textView.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}

			// 页面加载完毕调用方法
			@Override
			public void onPageFinished(WebView view, String url) {
				textView.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}

		});
	}

	/**
	 * 关闭Activity
	 */
	@Override
	public void finish() {
		// Every child of the decor view is removed, which detaches the WebView and the title bar
		// before the Activity finishes.
		ViewGroup view = (ViewGroup) this.getWindow().getDecorView();
		view.removeAllViews();
		super.finish();
	}
}
