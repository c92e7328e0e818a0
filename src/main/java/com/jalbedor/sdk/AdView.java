package com.jalbedor.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The banner: reads the banner request address (burl) from the config list, asks it for the ad of the location,
 * parses the reply (RequestGeneralAd, "ra" relay included) and shows the ad page; a link tapped in it is a click,
 * opened in the browser, or in an in-app page when the ad says "InApp".
 */
public class AdView extends FrameLayout {
    private final String locationId;
    private final Activity activity;
    private final boolean closeable;
    private final boolean animated;
    private final BannerListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int adspaceWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private AdResponse ad;

    public AdView(String locationId, Activity activity, String publisherId, boolean closeable, boolean animated, BannerListener listener) {
        super(activity);
        this.locationId = locationId;
        this.activity = activity;
        this.closeable = closeable;
        this.animated = animated;
        this.listener = listener;
        Utils.APP_KEY = publisherId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                load();
            }
        }).start();
    }

    public void setAdspaceWidth(int width) {
        adspaceWidth = width;
    }

    private void load() {
        AdResponse response = null;
        try {
            URLListContent urls = URLUtils.getURLList(activity, System.currentTimeMillis());
            if (urls != null) {
                String url = urls.burl + "?publisherID=" + URLEncoder.encode(Utils.APP_KEY, "UTF-8")
                        + "&locationID=" + URLEncoder.encode(locationId, "UTF-8");
                response = new RequestGeneralAd(locationId).parse(get(url), true, activity);
            }
        } catch (Exception e) {
            LogUtils.i("AD_LOG_TAG", "ad request failed " + e);
        }
        final AdResponse result = response;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (result == null || result.getIsShow() != 1 || result.getUrl() == null || result.getUrl().length() == 0) {
                    if (listener != null) listener.noAdFound();
                } else {
                    show(result);
                }
            }
        });
    }

    private void show(AdResponse response) {
        ad = response;
        WebView page = new WebView(activity);
        page.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                click(url);
                return true;
            }
        });
        page.loadUrl(response.getUrl());
        float density = getResources().getDisplayMetrics().density;
        int height = response.getBannerHeight() > 0 ? (int) (response.getBannerHeight() * density) : ViewGroup.LayoutParams.WRAP_CONTENT;
        addView(page, new LayoutParams(adspaceWidth, height));
        if (closeable && "1".equals(response.getIsShowCloseButton())) {
            TextView close = new TextView(activity);
            close.setText("×");
            close.setTextColor(Color.WHITE);
            close.setBackgroundColor(Color.DKGRAY);
            close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setVisibility(GONE);
                    removeAllViews();
                    if (listener != null) listener.bannerClosed();
                }
            });
            addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        if (animated) {
            AlphaAnimation fade = new AlphaAnimation(0f, 1f);
            fade.setDuration(500);
            startAnimation(fade);
        }
        if (listener != null) listener.bannerShown(response.getPVID());
    }

    private void click(String url) {
        if (listener != null) listener.bannerClicked();
        if ("InApp".equals(ad.getClickType())) {
            WebView page = new WebView(activity);
            page.setWebViewClient(new WebViewClient());
            page.loadUrl(url);
            Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog.setContentView(page);
            dialog.setOnDismissListener(d -> {
                if (listener != null) listener.adpageClosed();
            });
            dialog.show();
        } else {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception noBrowser) {
                LogUtils.i("AD_LOG_TAG", "no browser for " + url);
            }
        }
    }

    static String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(10000);
        c.setReadTimeout(10000);
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toString("UTF-8");
        } finally {
            c.disconnect();
        }
    }
}
