/*
 * Shows a rules page in a WebView whose address and screen title both depend on an intent extra
 * named "recruit" or "income" whose value equals its own name. onCreate finds the views, shows the
 * progress overlay, picks the URL and loads it. The WebViewClient hides the overlay when a page
 * finishes.
 */
package com.evvalio.unlock.boss.client.ui.activities.signTask;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.TopBaseActivity;

public class NewRankWebActivity extends TopBaseActivity {
    private WebView college_webview;
    private RelativeLayout progressBar;
    private String url;

    @Override
    public View setChildView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.bosscolleageweb_activity_layout, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before showProgress, which does nothing while progressBar is still null.
        initview();
        showProgress(true);
        // If neither extra is present, nothing is loaded and the overlay stays visible. When both
        // are present, the "recruit" branch is tested first and wins.
        if ((getIntent() != null && getIntent().hasExtra("recruit")) || (getIntent() != null && getIntent().hasExtra("income"))) {
            if ((getIntent() != null && getIntent().hasExtra("recruit"))
                    && getIntent().getStringExtra("recruit").equals("recruit")) {
                url = "http://rules.example/?p=51064";
            } else if ((getIntent() != null && getIntent().hasExtra("income"))
                    && getIntent().getStringExtra("income").equals("income")) {
                url = "http://rules.example/?p=51061";
            }
            college_webview.getSettings().setJavaScriptEnabled(true);
            college_webview.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Runs for each finished page. The overlay is hidden after the first load and
                    // is not shown again for later links.
                    showProgress(false);
                }
            });
            college_webview.loadUrl(url);
        }
    }

    private void showProgress(boolean canShow) {
        if (progressBar != null) {
            if (canShow) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    private void initview() {
        college_webview = (WebView) findViewById(R.id.college_webview);
        progressBar = (RelativeLayout) findViewById(R.id.base_progress_bar);
    }

    @Override
    public String setTitle() {
         // Uses the same checks in the same order as onCreate, so the title matches the loaded
         // page. Each extra gives its own rules title, and any other intent gets an empty string.
         if ((getIntent() != null && getIntent().hasExtra("recruit")) || (getIntent() != null && getIntent().hasExtra("income"))){
            if ((getIntent() != null && getIntent().hasExtra("recruit"))
                    && getIntent().getStringExtra("recruit").equals("recruit")) {
                return "任务榜规则";
            } else if ((getIntent() != null && getIntent().hasExtra("income"))
                    && getIntent().getStringExtra("income").equals("income")) {
                return "收徒榜规则";
            }
        }
        return "";
    }

}
