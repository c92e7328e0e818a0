/*
 * Shows the purchase notes page in a WebView under the shared top bar. TopBaseActivity takes the
 * content view from setChildView and the heading from setTitle. setChildView builds and configures
 * the WebView, then starts loading a fixed page, and onCreate then styles the top bar icons. Links
 * tapped inside the page load in the same WebView.
 */
package com.evvalio.unlock.boss.client.bossshopping;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.TopBaseActivity;

/**
 * 购买须知
 */
public class BuyIndicacionesActivity extends TopBaseActivity implements
		View.OnClickListener {
	private WebView mWebView;
	private ImageView mLeftView;
	private ImageView mRightView;
	private String mUrl;

	@Override
	public View setChildView(LayoutInflater inflater) {
		// The address is fixed here, so nothing passed to the activity changes which page is
		// shown.
		mUrl = "http://www.store-host.example/buyInfo/buyInfo.html";
		mWebView = new WebView(this);
		// Settings and the client are applied before loadUrl, so the first request already runs
		// with JavaScript on and with link handling in place.
		initWebview();
		if (mUrl == null && mUrl == "") {
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		} else {
			this.mWebView.loadUrl(mUrl);
		}

		return this.mWebView;
	}

	private void initWebview() {
		this.mWebView.setVerticalScrollBarEnabled(false);
		this.mWebView.setHorizontalScrollBarEnabled(false);
		android.webkit.WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// 页面内的链接继续在本 WebView 中打开
		android.webkit.WebViewClient wvc = new android.webkit.WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true marks the URL as handled by the app, which keeps navigation in
				// this WebView instead of passing it to a browser app.
				mWebView.loadUrl(url);
				return true;
			}
		};
		mWebView.setWebViewClient(wvc);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mLeftView = getTopLeftView();
		mRightView = getTopRightView();

		// 返回键
		mLeftView.setBackgroundResource(R.drawable.item_base_top_back_selector);
		mLeftView.setOnClickListener(this);
		mLeftView.setVisibility(View.VISIBLE);

		// 客服
		mRightView.setBackgroundResource(R.mipmap.customer_icon);
		mRightView.setOnClickListener(this);
		mRightView.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams righticonParams = (RelativeLayout.LayoutParams) mRightView
				.getLayoutParams();
		righticonParams.rightMargin = BossApplication.get720WScale(30);
		righticonParams.width = BossApplication.get720WScale(54);
		righticonParams.height = BossApplication.get720WScale(52);
		mRightView.setVisibility(View.GONE);
	}

	@Override
	public String setTitle() {
		return "购买须知";
	}

	@Override
	public void finish() {
		super.finish();
		// The slide-right animation lives in finish, so every close path uses it, including the
		// system back key, which calls finish by default.
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	@Override
	public void onClick(View v) {
		// Only a view with id base_back closes the page; clicks from any other registered view,
		// such as the right icon, do nothing here.
		switch (v.getId()) {
		case R.id.base_back:
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			break;
		}
	}
}
