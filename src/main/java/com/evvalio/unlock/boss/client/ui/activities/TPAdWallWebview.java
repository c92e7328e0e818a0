/*
 * Opens the address from the TPurl extra in a WebView with JavaScript on, and uses the adID extra
 * as the screen title.
 */
package com.evvalio.unlock.boss.client.ui.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.TopBaseActivity;

public class TPAdWallWebview extends TopBaseActivity {
    private View view;
    private WebView webview;
    String url;
    String adID;


    /**
     * With a plain WebViewClient set, links open inside this WebView rather than an outside
     * browser; if the layout has no such view, nothing is loaded.
     */
    @Override
    public View setChildView(LayoutInflater inflater) {
        url = getIntent().getStringExtra("TPurl");
        adID=getIntent().getStringExtra("adID");
        view= inflater.inflate(R.layout.activity_tpad_wall_webview,null);
        webview = (WebView) view.findViewById(R.id.TPAdWallWebview);

        if (webview != null) {
            webview.setVerticalScrollBarEnabled(false);
            webview.setHorizontalScrollBarEnabled(false);
            WebSettings webSettings = webview.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webview.setWebViewClient(new WebViewClient());
            webview.loadUrl(url);
        }
        return view;
    }

    /**
     * Reads adID again here rather than relying on setChildView having run first; a missing extra
     * gives a null title.
     */
    @Override
    public String setTitle() {
        adID=getIntent().getStringExtra("adID");
        return adID;
    }
}
