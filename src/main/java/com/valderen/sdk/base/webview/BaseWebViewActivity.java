package com.valderen.sdk.base.webview;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valderen.sdk.base.LoggingActivity;
import com.valderen.sdk.util.LogUtil;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * BaseActivity 提供一个WebView的基本框架
 *
 */

public abstract class BaseWebViewActivity extends LoggingActivity {

    /**
     * These request codes let onActivityResult tell a single-Uri callback (1) apart from an array
     * callback (2).
     */
    protected static final int REQUEST_CODE_CHOOSE_IMAGE = 1;
    protected static final int REQUEST_CODE_CHOOSE_MULTI_IMAGE = 2;

    /**
     * Created in onCreate and set to null in onDestroy, so it is usable only between those two
     * calls.
     */
    protected KyWebView webView;

    private FrameLayout container;

    /**
     * Each field holds at most one pending callback. A second request made before a result arrives
     * replaces the first. Each field is cleared once its result is delivered.
     */
    public ValueCallback<Uri> fileCallback;
    public ValueCallback<Uri[]> fileCallbackArray;

    private void setupWebView(KyWebView webView) {

        // 设置调试模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webView.setClickable(true);

        // The anonymous subclass routes both chooser styles to this activity's private methods,
        // which keep the callback until onActivityResult.
        KyWebChromeClient kyWebChromeClient = new KyWebChromeClient() {
            @Override
            protected void openFileChooserImpl(ValueCallback<Uri> callback) {
                BaseWebViewActivity.this.openFileChooser(callback);

            }

            @Override
            protected void openFileChooserImplForAndroid5(ValueCallback<Uri[]> callback) {
                openMultiFileChooser(callback);
            }
        };
        // 设置WebChromeClient
        webView.setWebChromeClient(kyWebChromeClient);

        // 设置WebViewClient
        WebViewClient webViewClient = new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                log("webview onPageFinished");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                log("webview onPageStarted");
            }

            // The cast holds because this client is set only on the KyWebView passed to
            // setupWebView. Returning true tells the WebView that the subclass handled the URL
            // itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                return shouldOverrideUrl(((KyWebView) view), url);
            }

        };
        webView.setWebViewClient(webViewClient);

    }

    /**
     * Returns true when the subclass has handled the URL and the WebView should not load it.
     * Returns false to let the WebView load it normally.
     */
    protected abstract boolean shouldOverrideUrl(KyWebView webView, String url);


    protected abstract String getUrl();

    /**
     * Reads the subclass URL, logs it and loads it into webView. It must run after onCreate,
     * because webView is null before that.
     */
    protected void loadPageUrl() {
        String url = getUrl();
        LogUtil.logInfo(url);

        webView.loadUrl(url);

    }

    /**
     * Handles the single-Uri chooser path. The result comes back under REQUEST_CODE_CHOOSE_IMAGE.
     */
    private void openFileChooser(ValueCallback<Uri> uploadMsg) {
        fileCallback = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_CODE_CHOOSE_IMAGE);
    }

    /**
     * Wraps the GET_CONTENT intent in ACTION_CHOOSER with a title. Because onActivityResult reads
     * only getData, this path returns at most one Uri even though the callback takes an array.
     */
    private void openMultiFileChooser(ValueCallback<Uri[]> fileChooserParams) {
        fileCallbackArray = fileChooserParams;

        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");

        Intent intent = new Intent(Intent.ACTION_CHOOSER);
        intent.putExtra(Intent.EXTRA_INTENT, i);
        intent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        startActivityForResult(intent, REQUEST_CODE_CHOOSE_MULTI_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_CODE_CHOOSE_IMAGE) {
            if (null == fileCallback)
                return;
            // A null intent or any result other than RESULT_OK gives null. The null is still
            // delivered, so the page's pending chooser request is answered.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            fileCallback.onReceiveValue(result);
            // The callback is cleared so that a later result with the same code cannot invoke it a
            // second time.
            fileCallback = null;
        } else if (requestCode == REQUEST_CODE_CHOOSE_MULTI_IMAGE) {
            if (null == fileCallbackArray)
                return;

            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            // A cancel or an empty pick sends an empty array, for example RESULT_CANCELED gives
            // new Uri[0]. A successful pick sends a one-element array.
            if (result != null) {
                Uri[] results = {result};
                fileCallbackArray.onReceiveValue(results);
            } else {
                fileCallbackArray.onReceiveValue(new Uri[0]);
            }
            fileCallbackArray = null;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        webView = new KyWebView(this);
        // The container fills the window and the WebView fills the container.
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The clients are attached before the view is added and shown, so the first page load
        // already goes through them.
        setupWebView(webView);
        container.addView(webView);
        setContentView(container);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check stops a second onDestroy from touching a destroyed view. The WebView is
        // removed from its container before it is destroyed.
        if (webView != null) {
            container.removeAllViews();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

}
