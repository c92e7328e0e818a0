package com.evvalio.unlock.boss.client.ui.activities;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evvalio.unlock.boss.client.base.TopBaseActivity;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;

/**
 * The points mall (DuiBa) page. DuiBaLogic hands over the signed-in "url" and the bar colours
 * "navColor"/"titleColor"; the page reaches the app through the JavaScript object "credits"
 * (share, login, copyCode, localRefresh), each handed on to creditsListener.
 */
public class CreditActivity extends TopBaseActivity {

    public interface CreditsListener {
        void onShareClick(WebView webView, String url, String img, String title, String desc);

        void onLoginClick(WebView webView, String url);

        void onCopyCode(WebView webView, String code);

        void onLocalRefresh(WebView webView, String credits);
    }

    public static CreditsListener creditsListener;

    private WebView webView;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public View setChildView(LayoutInflater inflater) {
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void share(final String url, final String img, final String title, final String desc) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (creditsListener != null)
                            creditsListener.onShareClick(webView, url, img, title, desc);
                    }
                });
            }

            @JavascriptInterface
            public void login() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (creditsListener != null)
                            creditsListener.onLoginClick(webView, webView.getUrl());
                    }
                });
            }

            @JavascriptInterface
            public void copyCode(final String code) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (creditsListener != null)
                            creditsListener.onCopyCode(webView, code);
                    }
                });
            }

            @JavascriptInterface
            public void localRefresh(final String credits) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (creditsListener != null)
                            creditsListener.onLocalRefresh(webView, credits);
                    }
                });
            }
        }, "credits");
        return webView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (getIntent().hasExtra("navColor"))
                getTopLayout().setBackgroundColor(Color.parseColor(getIntent().getStringExtra("navColor")));
        } catch (IllegalArgumentException e) {
        }
        String url = getIntent().getStringExtra("url");
        if (url != null)
            webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            ActivityUtils.finishActivity(this);
        }
    }

    @Override
    public String setTitle() {
        return "积分商城";
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
