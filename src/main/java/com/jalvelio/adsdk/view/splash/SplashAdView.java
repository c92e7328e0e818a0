/*
 * Builds the splash ad layout in code: a full-size ad web view, a countdown and close label at the
 * top right, an ad-mark image at the bottom right and a logo at the bottom left. Web, touch and
 * close-click handling live in separate classes that are given this view. SplashAdCloseListener is
 * how display, click and close reach the owner. Touch coordinates are kept in a static Location
 * shared by every instance.
 */
package com.jalvelio.adsdk.view.splash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvelio.adsdk.model.Location;
import com.jalvelio.adsdk.widget.MyADWebView;

// 闪屏广告视图 （动态）
@SuppressLint("SetJavaScriptEnabled")
public class SplashAdView extends RelativeLayout {
	private MyADWebView webView;
	private TextView timerView;
	private boolean closed = false;
	private ImageView logo;
	private ImageView ivAd;
	SplashAdCloseListener closeListener;
	/**
	 * Static, so all SplashAdView instances read and write the same coordinates; SplashAd reads
	 * them through getLocations when filling click links.
	 */
	private static Location locations = new Location();

	public SplashAdView(Context context) {
		super(context);
		initView();
	}

	public SplashAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void initView() {
		// 广告网页视图
		webView = new MyADWebView(getContext());
		webView.setWebChromeClient(new SplashWebChromeClient(this));
		webView.setWebViewClient(new SplashWebViewClient(this));
		// Exposes a JavaScriptInterface object to page scripts under the name "adClickListener".
		webView.addJavascriptInterface(new JavaScriptInterface(), "adClickListener");
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Touches on the web view go to SplashTouchListener; the image views get no touch listener
		// here.
		webView.setOnTouchListener(new SplashTouchListener(this));
		this.addView(webView, params);
		// 倒计时关闭按钮
		timerView = new TextView(getContext());
		timerView.setTextSize(16);
		timerView.setPadding(5, 5, 5, 5);
		timerView.setBackgroundColor(Color.GRAY);
		timerView.setAlpha(0.5f);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.topMargin = 10;
		params.rightMargin = 10;
		this.addView(timerView, params);
		timerView.setOnClickListener(new SplashCloseClickListener(this));
		// 广告标
		params = new LayoutParams(50, 26);
		ivAd = new ImageView(this.getContext());
		ivAd.setScaleType(ImageView.ScaleType.FIT_XY);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		this.addView(ivAd, params);
		// logo
		params = new LayoutParams(40, 42);
		logo = new ImageView(this.getContext());
		logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		this.addView(logo, params);
	}

	public void setSplashAdCloseListener(SplashAdCloseListener adCloseListener) {
		closeListener = adCloseListener;
	}

	public void setAdContent(String adUrl) {
		webView.setIconImage(adUrl);
	}

	public ImageView getIvAd() {
		return ivAd != null ? ivAd : null;
	}

	public ImageView getLogo() {
		return logo != null ? logo : null;
	}

	public void setTvDownTimer(String downTimer) {
		// Shows the given text followed by " | 关闭", so "5" gives "5 | 关闭".
		timerView.setText(String.format("%s | 关闭", downTimer));
	}

	public Location getLocations() {
		return locations;
	}

	public interface SplashAdCloseListener {
		//关闭回调
		void onAdClose();

		//展示回调
		void onAdDisplay();

		//点击回调
		void onAdClick();
	}

}
