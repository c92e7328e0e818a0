/*
 * Shows a web page whose address comes from the "TPurl" intent extra, with a bottom toolbar for
 * back, forward, refresh, close and share. initview looks up and sizes the views and reads the
 * extras. It also installs a WebViewClient that keeps link navigation inside the view and shows
 * the progress overlay when a page starts. When a page finishes, the client hides the overlay,
 * updates the back and forward icons through webViewStatus and stores the page address in Url for
 * sharing. A countdown driven by the handler and setTime hides the overlay after about eleven
 * seconds even if no page finishes. onCreate must call initview before webViewStatus and
 * setwebview, because both use the views it finds.
 */
package com.evvalio.unlock.boss.client.ui.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

public class TPWallWebViewActivity extends Activity {
    private ReinforceWebView webview;
    private RelativeLayout progressBar;
    private LinearLayout locker_bottom_guide;
    private ImageView iv_go, iv_back, iv_clear, iv_share, iv_refresh;
    public TranslateAnimation ta;
    public TranslateAnimation ta1;
    /**
     * Starts as the "TPurl" extra and is overwritten with each finished page's address, so sharing
     * sends the page currently shown.
     */
    private String Url;
    /**
     * Countdown value for setTime: one is taken off each second, and once it drops below zero the
     * overlay is hidden and the value is reset to 10.
     */
    private int index = 10;
    /**
     * Message 100 is the countdown tick and re-enters setTime; other message codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 100:
                    setTime();
                    break;

                default:
                    break;
            }
        }

    };
    /**
     * Share text, taken from the "adID" extra; it stays null when that extra is absent.
     */
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locker_web_view);
        // progressBar is still null here because initview has not run yet, so the null check in
        // showProgress makes this call do nothing; the overlay is next changed by onPageStarted.
        showProgress(true);
        initview();
        // Before any page has loaded there is no history, so both checks fail and the back and
        // forward icons get their "down" images.
        webViewStatus();
        setwebview();
    }

    private void setwebview() {
        iv_go.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (webview.canGoForward())
                    webview.goForward();
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                if (webview.canGoBack())
                    webview.goBack();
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
                // The screen closes 500 ms after the tap rather than at once.
                webview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ActivityUtils.finishActivity(TPWallWebViewActivity.this);
                    }
                }, 500);

            }
        });

        iv_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sharing happens only when both the share text and the current address are
                // non-empty; otherwise the tap does nothing.
                if (content != null && !content.equals("") && Url != null && !Url.equals("")) {
                    TpShareScheduling.getInstance(TPWallWebViewActivity.this).RecruitShare(content, "http://www.promo-host.example/huodong/bossad/2016629.png", Url);

                }
            }
        });

        webview.setOnScrollChangedCallback(new ReinforceWebView.OnScrollChangedCallback() {
            @Override
            public void onScroll(int dx, int dy) {
                // Hides the bar by sliding it 200 px down when dy is above 5 and brings it back
                // when dy is below -2; values from -2 to 5 leave it as it is.
                if (dy > 5) {
                    // Slides the bar from its place to 200 px below, then GONE removes it from the
                    // layout while the animation plays over that change.
                    ta = new TranslateAnimation(0, 0, 0, 200);
                    ta.setDuration(500);
                    locker_bottom_guide.setAnimation(ta);

                    locker_bottom_guide.setVisibility(View.GONE);
                } else if (dy < -2) {
                    // The reverse slide, from 200 px below back to its place, as the bar is made
                    // visible again.
                    ta1 = new TranslateAnimation(0, 0, 200, 0);
                    ta1.setDuration(500);
                    locker_bottom_guide.setAnimation(ta1);
                    locker_bottom_guide.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    private void initview() {
        webview = (ReinforceWebView) findViewById(R.id.web_view);
        progressBar = (RelativeLayout) findViewById(R.id.base_progress_bar);
        locker_bottom_guide = (LinearLayout) findViewById(R.id.locker_bottom_guide);
        iv_go = (ImageView) findViewById(R.id.iv_go);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_clear = (ImageView) findViewById(R.id.iv_clear);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        iv_refresh = (ImageView) findViewById(R.id.iv_refresh);

        // Bar height is 98 on a 720-wide design, scaled for the device by get720WScale, and the
        // bar is pinned to the bottom of the parent.
        RelativeLayout.LayoutParams rv_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BossApplication.getPhoneUtils().get720WScale(98));
        rv_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        locker_bottom_guide.setLayoutParams(rv_params);

        // Zero width with weight 1 lets the five icons split the bar width equally; one params
        // object is shared by all five.
        LinearLayout.LayoutParams iv_params = new LinearLayout.LayoutParams(BossApplication.getPhoneUtils().get720WScale(0), BossApplication.getPhoneUtils().get720WScale(50));
        iv_params.gravity = Gravity.CENTER_VERTICAL;
        iv_params.weight = 1.0f;
        iv_go.setLayoutParams(iv_params);
        iv_back.setLayoutParams(iv_params);
        iv_clear.setLayoutParams(iv_params);
        iv_share.setLayoutParams(iv_params);
        iv_refresh.setLayoutParams(iv_params);

        if (getIntent().hasExtra("adID")) {
            String title = getIntent().getStringExtra("adID");
            if (title != null)
                content = title;

        }

        // Without this extra, or if it is null, no WebViewClient is set and nothing is loaded.
        if (getIntent().hasExtra("TPurl")) {
            Url = getIntent().getStringExtra("TPurl");
            if (Url != null) {
                webview.getSettings().setJavaScriptEnabled(true);
                webview.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Loading the address here and returning true keeps every followed link
                        // inside this view instead of handing it to another app.
                        view.loadUrl(url);
                        return true;
                    }


                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        showProgress(false);
                        // The history has just changed, so the back and forward icons are
                        // refreshed.
                        webViewStatus();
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
     * Showing the overlay also starts a countdown chain through setTime; each call with true
     * starts another chain, and all chains take from the same index.
     */
    private void showProgress(boolean canShow) {
        if (progressBar != null) {
            if (canShow) {
                progressBar.setVisibility(View.VISIBLE);
                setTime();

            } else
                progressBar.setVisibility(View.GONE);
        }
    }


    @Override
    public void onBackPressed() {
        // Back first walks the web history; the screen closes only when no history is left.
        if (webview.canGoBack())
            webview.goBack();
        else {
            // An "exit" extra equal to "exit" closes the screen at once; otherwise it closes after
            // 500 ms.
            if (getIntent() != null && getIntent().hasExtra("exit") && getIntent().getStringExtra("exit").equals("exit")) {
                ActivityUtils.finishActivity(TPWallWebViewActivity.this);
            } else {
                webview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ActivityUtils.finishActivity(TPWallWebViewActivity.this);
                    }
                }, 500);
            }
        }
    }

    /**
     * Picks the selector image when a move is possible and the "down" image when it is not; the
     * click handlers check the same conditions again on their own.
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

    /**
     * Example: index starts at 10, and each pass posts a task that after 1000 ms takes one off and
     * sends message 100, which calls setTime again. After eleven ticks index is -1, the overlay is
     * hidden and index goes back to 10. If a page finishes first, the overlay is hidden early, but
     * the chain keeps running until it reaches -1.
     */
    private void setTime() {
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
