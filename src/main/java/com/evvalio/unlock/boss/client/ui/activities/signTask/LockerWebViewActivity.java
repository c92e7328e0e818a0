/*
 * Shows a web page passed in the launching intent under "Url", with a bottom toolbar for back,
 * forward, refresh, share and close. initview reads the intent extras, sizes the toolbar and
 * installs a WebViewClient that keeps links inside the view, toggles the progress overlay and
 * refreshes the back/forward icons after each page. setwebview then wires the toolbar buttons and
 * a scroll callback that slides the toolbar out and back in. The progress overlay has a timeout:
 * setTime and the handler form a one-second loop over index, and showProgress ends it when a page
 * finishes or the count runs out.
 */
package com.evvalio.unlock.boss.client.ui.activities.signTask;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.ui.views.ReinforceWebView;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.controller.tpad.share.TpShareScheduling;
import com.evvalio.unlock.boss.lock.services.LockerService;
import com.evvalio.unlock.boss.utils.YmengLogUtils;

public class LockerWebViewActivity extends Activity {
	private ReinforceWebView webview;
	private ImageView iv_back, iv_go, iv_refresh, iv_share, iv_clear;
	private String content;
	private LinearLayout locker_bottom_guide;
	private RelativeLayout progressBar;
	private String Url;
	/**
	 * Countdown for the progress overlay, reset to 10 whenever the overlay is hidden. Starting at
	 * 10, setTime schedules eleven one-second ticks (10 down to 0) before index reaches -1, so the
	 * overlay is forced off after about 11 seconds.
	 */
	private int index = 10;
	/**
	 * Message 100 is sent by the delayed runnable in setTime, so each tick re-enters setTime on
	 * this handler; other codes are ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				setTime();
				break;

			default:
				break;
			}
		};
	};
	public TranslateAnimation ta, ta1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_locker_web_view);
		showProgress(true);
		initview();

		// Sets the first back/forward icons; with no history yet both get their "down" drawables.
		webViewStatus();
		setwebview();
	}

	@Override
	protected void onDestroy() {
		// Drops pending countdown ticks so setTime and showProgress are not called after the
		// activity is gone, then releases the WebView.
		handler.removeCallbacksAndMessages(null);
		if (webview != null) {
			webview.destroy();
		}
		super.onDestroy();
	}

	private void setwebview() {
		iv_go.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (webview.canGoForward()) {
					webview.goForward();
				}
			}
		});
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (webview.canGoBack()) {
					webview.goBack();
				}
			}
		});
		iv_refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				webview.reload();
			}
		});
		iv_clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same exit rule as onBackPressed: an "exit" extra equal to "exit" just finishes;
				// otherwise the locker activity is started and this one is finished 500 ms later
				// through the WebView's message queue.
				if (getIntent() != null && getIntent().hasExtra("exit") && getIntent().getStringExtra("exit").equals("exit")) {
					ActivityUtils.finishActivity(LockerWebViewActivity.this);
				} else {
					LockerService.startLockerActivity(LockerWebViewActivity.this);
					webview.postDelayed(new Runnable() {
						@Override
						public void run() {
							ActivityUtils.finishActivity(LockerWebViewActivity.this);
						}
					}, 500);
				}
			}
		});
		iv_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				YmengLogUtils.uad_news_share(LockerWebViewActivity.this, "新闻", "分享");
				// Sharing needs both the title from the "Title" extra and the current URL kept by
				// onPageFinished; if either is null or empty the click only logs the event.
				if (content != null && !content.equals("") && Url != null && !Url.equals("")) {
					TpShareScheduling.getInstance(LockerWebViewActivity.this).RecruitShare(content, "http://www.sharehost.example/huodong/bossad/2016629.png", Url);
				}
			}
		});

		webview.setOnScrollChangedCallback(new ReinforceWebView.OnScrollChangedCallback() {
			@Override
			public void onScroll(int dx, int dy) {
				// Asymmetric thresholds: scrolling down by more than 5 slides the toolbar 200 px
				// down over 500 ms and hides it, scrolling up by more than 2 slides it back;
				// smaller moves change nothing.
				if (dy > 5) {
					// 开始位移动画 平移

					ta = new TranslateAnimation(0, 0, 0, 200);
					ta.setDuration(500);
					locker_bottom_guide.setAnimation(ta);
					locker_bottom_guide.setVisibility(View.GONE);

				} else if (dy < -2) {
					// 开始位移动画 平移

					ta1 = new TranslateAnimation(0, 0, 200, 0);
					ta1.setDuration(500);
					locker_bottom_guide.setAnimation(ta1);
					locker_bottom_guide.setVisibility(View.VISIBLE);

				}
			}
		});
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initview() {
		webview = (ReinforceWebView) findViewById(R.id.web_view);
		progressBar = (RelativeLayout) findViewById(R.id.base_progress_bar);
		locker_bottom_guide = (LinearLayout) findViewById(R.id.locker_bottom_guide);
		iv_go = (ImageView) findViewById(R.id.iv_go);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_clear = (ImageView) findViewById(R.id.iv_clear);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		iv_refresh = (ImageView) findViewById(R.id.iv_refresh);
		RelativeLayout.LayoutParams rv_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, BossApplication.getPhoneUtils().get720WScale(98));
		rv_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		locker_bottom_guide.setLayoutParams(rv_params);

		LinearLayout.LayoutParams iv_params = new LinearLayout.LayoutParams(BossApplication.getPhoneUtils().get720WScale(0), BossApplication.getPhoneUtils()
				.get720WScale(50));
		iv_params.gravity = Gravity.CENTER_VERTICAL;
		// One params object is shared by all five icons; weight 1 lets them split the row width
		// equally.
		iv_params.weight = 1;
		iv_go.setLayoutParams(iv_params);
		iv_back.setLayoutParams(iv_params);
		iv_clear.setLayoutParams(iv_params);
		iv_share.setLayoutParams(iv_params);
		iv_refresh.setLayoutParams(iv_params);

		// content stays null when "Title" is missing, which leaves sharing inactive.
		if (getIntent().hasExtra("Title")) {
			String title = getIntent().getStringExtra("Title");
			if (title != null) {
				content = title;
			}
		}

		if (getIntent().hasExtra("Url")) {
			Url = getIntent().getStringExtra("Url");
			// Without a non-null "Url" extra, JavaScript stays off, no client is installed and
			// nothing is loaded.
			if (Url != null) {
				webview.getSettings().setJavaScriptEnabled(true);
				webview.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						// Loading every navigation in this same view and returning true keeps
						// links inside the activity and builds the history used by the back and
						// forward buttons.
						view.loadUrl(url);

						return true;
					}

					@Override
					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);
						showProgress(false);
						webViewStatus();
						// Records the URL actually shown, after redirects, so sharing sends the
						// current page.
						Url = url;
					}

					@Override
					public void onPageStarted(WebView view, String url, Bitmap favicon) {
						super.onPageStarted(view, url, favicon);
						showProgress(true);
					}
				});
				webview.loadUrl(Url);
			}
		}
	}

	/**
	 * Showing starts the countdown through setTime; hiding cancels all pending ticks and resets
	 * index so the next show gets the full timeout. Does nothing until initview has found the
	 * overlay view.
	 */
	private void showProgress(boolean canShow) {
		if (progressBar != null) {
			if (canShow) {
				progressBar.setVisibility(View.VISIBLE);
				setTime();
			} else {
				progressBar.setVisibility(View.GONE);
				handler.removeCallbacksAndMessages(null);
				index = 10;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back walks the page history first; only with no history left does it leave, using the
		// same exit rule as the close button.
		if (webview.canGoBack()) {
			webview.goBack();
		} else {

			if (getIntent() != null && getIntent().hasExtra("exit") && getIntent().getStringExtra("exit").equals("exit")) {
				ActivityUtils.finishActivity(LockerWebViewActivity.this);
			} else {
				LockerService.startLockerActivity(LockerWebViewActivity.this);
				webview.postDelayed(new Runnable() {
					@Override
					public void run() {
						ActivityUtils.finishActivity(LockerWebViewActivity.this);
					}
				}, 500);
			}
		}
	}

	/**
	 * Chooses the selector or the "down" drawable for each arrow from whether history allows that
	 * direction; runs at start and after every finished page.
	 */
	private void webViewStatus() {
		if (webview.canGoBack()) {
			iv_back.setImageResource(R.drawable.lockerwebview_backselector);
		} else {
			iv_back.setImageResource(R.drawable.lockerwebview_backdown);
		}
		if (webview.canGoForward()) {
			iv_go.setImageResource(R.drawable.lockerwebview_goselector);
		} else {
			iv_go.setImageResource(R.drawable.lockerwebview_godown);

		}
	}

	private void setTime() {
		// While index is 0 or more, one tick is scheduled: after 1000 ms the runnable decrements
		// index and sends message 100, which calls back here. E.g. at index 0 the tick sets it to
		// -1, and the next call hides the overlay and resets the count.
		if (index >= 0) {
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					index--;
					handler.sendEmptyMessage(100);
				}
			}, 1000);
		} else {

			showProgress(false);
			index = 10;

		}

	}
}
