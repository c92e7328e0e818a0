/*
 * Builds an offer-wall page inside a WebView that becomes the activity's content. The constructor
 * runs in a fixed order: setkey stores the JIFEN_SPACEID meta-data in preferences, getParames
 * reads it back to build the static url and param, and init creates the view, installs its
 * clients, exposes jfq to page script and loads url plus param. Links with the offer page's scheme
 * and host stay in the WebView, and any other link goes to an external ACTION_VIEW handler. reload
 * repeats getParames and loads the page again; url and param are static, so every instance shares
 * them.
 */
package com.ellabex.cn.jifen.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ellabex.cn.adview.JFQ;
import com.ellabex.cn.common.Constant;
import com.ellabex.cn.jifen.webview.ZMWebView;
import com.ellabex.cn.util.HttpUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ShowOffer {

	public ZMWebView mWebView;

	String key;

	private ProgressDialog progressDialog;
	Context context;
	Activity activity;
	private static String url;
	private static String param;
	JFQ jfq;
	private final int TIMEOUT_ERROR = 9527;
	private long timeout = 5000;
	Handler handler = new Handler();
	private Handler mHandler;
	

	public ShowOffer(Context context){
		// Created in the constructor, so it runs on the constructing thread's looper; a
		// TIMEOUT_ERROR message swaps in the bundled error page and closes the progress dialog.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case TIMEOUT_ERROR:
					mWebView.loadUrl("file:///android_asset/error.html");
					progressDialog.dismiss();
					break;
				}
			}
		};
		this.context = context;
		
		jfq = new JFQ(context,this);
		
		key = "";
		// The context must be an Activity, or this cast throws ClassCastException.
		activity = (Activity)context;
		// setkey must run before getParames, which reads the "jifenappkey" preference, and init
		// must run last because it loads url plus param.
		setkey();
		getParames();
		init();

	}

	/** Saves the JIFEN_SPACEID meta-data as "jifenappkey", read here and by InstallReceiver. */
	private void setkey() {
		try {
			Object id = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.get("JIFEN_SPACEID");
			if (id != null) {
				context.getSharedPreferences("appkey", Context.MODE_PRIVATE).edit().putString("jifenappkey", id.toString()).commit();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Sets url to SHOW_JIFENVIEW plus "?" and param to URL-encoded key=value pairs joined by "&",
	 * with null values sent as empty; e.g. {a=1, b=null} gives "a=1&b=", with pair order following
	 * the map's key set.
	 */
	private void getParames() {
		ShowOffer.param = new String();
		ShowOffer.url = new String();
		ShowOffer.url = Constant.SHOW_JIFENVIEW + "?";
		String apIdStr = context.getSharedPreferences("appkey", Context.MODE_PRIVATE).getString("jifenappkey", "");
		Map<String, String> map = HttpUtil.SnMap(3, apIdStr, context);
		Set<String> hs = new HashSet<String>();
		hs = map.keySet();

		List<String> keyList = new ArrayList<String>();
		keyList.addAll(hs);
		try {
			for (String s : keyList) {
				String v = map.get(s);
				if (v == null) {
					v = "";
				}
				String param = URLEncoder.encode(s, "UTF-8") + "="
						+ URLEncoder.encode(v, "UTF-8") + "&";
				ShowOffer.param += param;
			}
			// Drops the trailing "&". For an empty map, length-1 is -1 and substring throws, so
			// the catch leaves param as the empty string.
			ShowOffer.param = ShowOffer.param.substring(0,
					ShowOffer.param.length() - 1);
		} catch (Exception e) {
		}
	}

	private void init() {
		mWebView = new ZMWebView(context);
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		});
		mWebView.setWebViewClient(new WebViewClient(){
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the WebView load same-host pages itself; other URLs are
				// reported as handled after being offered to another app, and a missing handler is
				// ignored.
				if (isOfferPage(url)) {
					return false;
				}
				try {
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
				}
				return true;
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Keeps a second dialog from stacking when onPageStarted fires again while one is
				// showing. The dialog is indeterminate and not cancelable.
				if (progressDialog != null && progressDialog.isShowing()) {
					return;
				}
				progressDialog = ProgressDialog.show(activity, "广告加载", "广告加载中，请等待...",true, false);
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progressDialog.dismiss();
			}
			
			
			@Override
			public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Replaces the failed page with error.html from the app's assets.
				mWebView.loadUrl("file:///android_asset/error.html");
				progressDialog.dismiss();
				
			}
		});
		//注册积分墙API接口
		mWebView.addJavascriptInterface(jfq, "JFQ");
		
		mWebView.loadUrl(ShowOffer.url + ShowOffer.param);
		activity.setContentView(mWebView);

	}


	private boolean isOfferPage(String target) {
		Uri base = Uri.parse(Constant.SHOW_JIFENVIEW);
		Uri uri = Uri.parse(target);
		return base.getHost() != null && base.getHost().equalsIgnoreCase(uri.getHost())
				&& base.getScheme() != null && base.getScheme().equalsIgnoreCase(uri.getScheme());
	}

	/**
	 * Reports every URL as handled, so a WebView using it loads no new page.
	 */
	class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return true;
		}

	}

	/**
	 * Rebuilds param from the current preference value before loading, so a changed key takes
	 * effect.
	 */
	public void reload() {
		getParames();
		if (ShowOffer.param != null && ShowOffer.url != null) {
			mWebView.loadUrl(ShowOffer.url + ShowOffer.param);
		}
	}
}
