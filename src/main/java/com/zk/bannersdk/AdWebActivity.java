package com.zk.bannersdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The ad's landing page (extra "url") in a web view with a close button; links of other schemes go to the system. */
public class AdWebActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        WebView web = new WebView(this);
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new AdWebViewClient(this));
        web.setDownloadListener(new AdWebDownloadListener(this, (byte) 0));
        root.addView(web);
        TextView close = new TextView(this);
        close.setText("关闭");
        close.setTextColor(Color.BLACK);
        close.setBackgroundColor(Color.WHITE);
        close.setPadding(8, 4, 8, 4);
        close.setOnClickListener(new AdWebCloseListener(this));
        root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);
        String url = getIntent().getStringExtra("url");
        if (url != null) web.loadUrl(url);
    }

    /** True when the link was handed to another app (not http(s), mail, map or phone, which the client handles). */
    final boolean handleUrl(String url) {
        if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("mailto:")
                || url.startsWith("geo:") || url.startsWith("tel:")) {
            return false;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception noApp) {
            noApp.printStackTrace();
        }
        return true;
    }
}
