/*
 * Shows a web page full-screen inside a layout built in code: a toolbar with a close label and the
 * page title, a gray divider, a thin horizontal progress bar, and a WebView below them. Callers
 * build the launch Intent with newIntent. onCreate builds the views in setViews and then passes
 * the intent's title and url to show. From then on the chrome and view clients keep the progress
 * bar and title in step with the page. Any download started by the page closes this screen and
 * hands the URL to another app through an ACTION_VIEW intent.
 */
package com.jalvorix.ad.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvorix.ad.sdk.util.DensityUtil;

public class JalvoRixActivity extends Activity implements View.OnClickListener {

	/**
	 * Extra keys shared by newIntent, which writes them, and onCreate, which reads them; renaming
	 * one side alone makes onCreate read null.
	 */
	private static final String INTENT_TITLE = "title";
	private static final String INTENT_URL = "url";

	/**
	 * These are assigned only in setViews, so anything that uses them, show included, must run
	 * after setViews.
	 */
	protected View vClose;
	protected TextView vTitle;
	protected ProgressBar vProgress;
	protected WebView vWebView;

	/**
	 * Builds an explicit intent for this activity; a null title is accepted because show turns it
	 * into an empty string.
	 */
	public static Intent newIntent(Context context, String url,
			String title) {
		Intent intent = new Intent(context, JalvoRixActivity.class);
		intent.putExtra(INTENT_TITLE, title);
		intent.putExtra(INTENT_URL, url);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// setViews must come first, because show writes to vTitle and vWebView, which stay null
		// until setViews assigns them.
		setViews();
		Intent intent = getIntent();
		show(intent.getStringExtra(INTENT_TITLE), intent.getStringExtra(INTENT_URL));
	}

	/**
	 * Can also be called after onCreate to point the same screen at another page; a non-empty
	 * title from the page later replaces this text through onReceivedTitle.
	 */
	public void show(String title, String urlString) {
		vTitle.setText(title == null ? "" : title);
		vWebView.loadUrl(urlString);
	}

	@SuppressWarnings("deprecation")
	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	private void setViews() {
		Context context = getContext();

		LinearLayout vRoot = new LinearLayout(context);
		vRoot.setOrientation(LinearLayout.VERTICAL);
		vRoot.setBackgroundColor(Color.WHITE);

		LinearLayout vToolbar = new LinearLayout(context);
		vToolbar.setOrientation(LinearLayout.HORIZONTAL);

		TextView vLeft = new TextView(context);
		vLeft.setGravity(Gravity.CENTER);
		vLeft.setTextColor(Color.parseColor("#FF666666"));
		vLeft.setText("关闭");
		// The close label gets 6dp of horizontal padding, converted to pixels, which widens its
		// tap area while its width still wraps the text.
		int sixDp = DensityUtil.dp2px(context, 6f);
		vLeft.setPadding(sixDp, 0, sixDp, 0);
		vClose = vLeft;
		vToolbar.addView(vClose, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.FILL_PARENT));

		TextView vTitle = new TextView(context);
		vTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		vTitle.setTextColor(Color.parseColor("#FF999999"));
		vTitle.setSingleLine(true);
		vTitle.setEllipsize(TextUtils.TruncateAt.END);
		// The local view is stored in the field so that show and onReceivedTitle can update it
		// later.
		this.vTitle = vTitle;
		// The title takes the rest of the toolbar width; one line with an end ellipsis keeps long
		// page titles inside the 56dp toolbar height.
		vToolbar.addView(vTitle, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));

		vRoot.addView(vToolbar, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				DensityUtil.dp2px(context, 56f)));

		// The divider is exactly 1 pixel high, not 1dp, so it stays a hairline on every screen
		// density.
		View vShadow = new View(context);
		vShadow.setBackgroundColor(android.graphics.Color.GRAY);
		vRoot.addView(vShadow,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, 1));

		// The horizontal style gives a bar that onProgressChanged fills from 0 to 100; it starts
		// out visible, so the first load shows progress.
		vProgress = new ProgressBar(this, null,
				android.R.attr.progressBarStyleHorizontal);
		vRoot.addView(vProgress,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						DensityUtil.dp2px(this, 2f)));

		// Added last with FILL_PARENT height, the WebView takes whatever vertical space the
		// toolbar, divider and progress bar leave.
		vWebView = new WebView(context);
		vRoot.addView(vWebView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));

		setContentView(vRoot, new ViewGroup.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));

		WebSettings settings = vWebView.getSettings();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			settings.setLoadsImagesAutomatically(true);
		} else {
			settings.setLoadsImagesAutomatically(false);
		}

		settings.setUseWideViewPort(true);
		settings.setJavaScriptEnabled(true);
		settings.setLoadsImagesAutomatically(true);
		// LOAD_NO_CACHE makes each load go to the network instead of reusing cached responses.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setAppCacheEnabled(true);
		settings.setTextSize(WebSettings.TextSize.NORMAL);
		settings.setSupportZoom(true);

		// The mixed-content setter only exists from Lollipop on, hence the version guard.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		vWebView.setHorizontalScrollBarEnabled(false);
		vWebView.setVerticalScrollBarEnabled(false);

		// On any download the screen closes first and the URL goes to an ACTION_VIEW intent, so
		// the app that handles the link does the download; mime type, size and user agent are not
		// used.
		vWebView.setDownloadListener(new DownloadListener() {

			@SuppressLint("DefaultLocale")
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				JalvoRixActivity.this.finish();
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				getContext().startActivity(intent);
			}
		});

		vWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				vProgress.setProgress(newProgress);
				// The bar is hidden once progress reaches 97 or more, and it only comes back when
				// shouldOverrideUrlLoading resets it for the next navigation.
				if(newProgress>=97){
					vProgress.setVisibility(View.GONE);
				}

			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// Null or empty titles are ignored, so the title passed to show stays until the
				// page supplies a real one.
				if (!TextUtils.isEmpty(title)) {
					vTitle.setText(title);
				}
			}
		});

		vWebView.setWebViewClient(new WebViewClient() {
			// Returning false lets this WebView load the link itself; before that, the bar is
			// reset to 0 and shown again.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view,
					String url) {
				vProgress.setVisibility(View.VISIBLE);
				vProgress.setProgress(0);
				return false;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// On a load error the whole WebView is hidden, while the toolbar stays so the user
				// can still close the screen.
				vWebView.setVisibility(View.GONE);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler,
					SslError error) {
				// Every SSL error cancels the load, so no page with a certificate problem is ever
				// shown.
				handler.cancel();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Turns image loading back on if it is off when a page finishes.
				if (!vWebView.getSettings().getLoadsImagesAutomatically()) {
					vWebView.getSettings().setLoadsImagesAutomatically(true);
				}
			}
		});

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			vWebView.removeJavascriptInterface("searchBoxJavaBridge_");
		}

		// Remote debugging of the page is switched on only in debuggable builds on KitKat or
		// later, where the static setter exists.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			WebView.setWebContentsDebuggingEnabled(true);
		}

		// DOM storage lets pages use localStorage and sessionStorage.
		settings.setDomStorageEnabled(true);

		// The activity itself is the click listener; onClick checks the view, so only the close
		// label finishes the screen.
		vClose.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == vClose) {
			finish();
		}
	}

	/**
	 * Returns the activity itself, which is used wherever the view code needs a Context.
	 */
	private Context getContext() {
		return this;
	}
}
