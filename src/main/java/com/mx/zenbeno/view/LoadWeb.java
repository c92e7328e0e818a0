/*
 * Stacks a WebView, a top progress bar and a tap-to-retry error label in one RelativeLayout, and
 * switches their visibility from the WebView's client callbacks. Pages load through setUrl, which
 * sends strings without "http" to the app's asset folder. When loading reaches 100 the page is
 * revealed and the stored click listener is told. Downloads, started by the page or by callers, go
 * through DownloadCache and are gated by the idle flag. Progress is posted back to the UI thread,
 * and on completion the file goes to AppUtils.installApk and a download-finished event is posted.
 */
package com.mx.zenbeno.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.http.SslError;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.zenbeno.config.EventNames;
import com.mx.zenbeno.download.DownloadCache;
import com.mx.zenbeno.download.DownloadCallback;
import com.mx.zenbeno.download.ProgressListener;
import com.mx.zenbeno.event.EventBus;
import com.mx.zenbeno.task.TaskDownloader;
import com.mx.zenbeno.task.WebActivity;
import com.mx.zenbeno.task.util.FileDownloader;
import com.mx.zenbeno.util.AppUtils;
import com.mx.zenbeno.util.FileUtils2;
import com.mx.zenbeno.util.HashUtils;
import com.mx.zenbeno.util.MathUtil;
import com.mx.zenbeno.util.StringUtils2;

import java.io.File;

public class LoadWeb extends RelativeLayout implements DownloadListener{
    public WebView webView;
    /**
     * Same instance as webView, assigned in initViews.
     */
    public WebView web;//webView 的另一个名字 (GamesActivity)
    private TextView errorView;
    private ReshView progressBar;
    public String url;//初始地址
    /**
     * Set false by startDownload and set true again by onFailure, by the done progress update or
     * by cancelDownload; while it is false, startDownload does nothing.
     */
    public boolean idle = true;//空闲
    private String downloadUrl;
    private ProgressDialog progressDialog = null;
    /**
     * Kept here instead of being passed to super, so taps on the layout itself never fire it; the
     * chrome client calls it with a null view whenever loading reaches 100.
     */
    private View.OnClickListener clickListener;
    private FileDownloader downloadTask;
    /**
     * When true, a finished load also sets WebActivity.isLoadFinsh.
     */
    private boolean taskMode = false;

    public LoadWeb(Context context) {
        super(context);
        initViews();
    }

    public LoadWeb(Context context, AttributeSet attr) {
        super(context, attr);
        initViews();
    }

    /**
     * Only stores the address; nothing loads until setUrl is called.
     */
    public LoadWeb(Context context,String url) {
        super(context);
        this.url = url;
        initViews();
    }

    public void setTask(boolean mode){
        taskMode = mode;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }


    WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the page is shown and both the bar and the error label are hidden, before the
            // listener and task flag are updated.
            if (newProgress == 100) {
                errorView.setVisibility(GONE);
                webView.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                if (clickListener != null){
                    clickListener.onClick(null);
                }
                if (taskMode){
                    WebActivity.isLoadFinsh = true;
                }
            } else {
                progressBar.setVisibility(VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }
    };
    WebViewClient webClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }

        @RequiresApi(api = 21)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // Only main-frame HTTP errors replace the page; failed subresources such as images
            // leave it visible. isForMainFrame needs API 21.
            if (!request.isForMainFrame()) return;
            webView.setVisibility(GONE);
            errorView.setVisibility(VISIBLE);
        }

        // This overload carries a WebResourceRequest and is used on newer platforms; the int-code
        // overload below serves older ones, so both switch to the error label.
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            webView.setVisibility(GONE);
            errorView.setVisibility(VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            webView.setVisibility(GONE);
            errorView.setVisibility(VISIBLE);
        }

        // Authentication challenges are refused rather than answered, and the error label takes
        // the page's place.
        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            handler.cancel();
            webView.setVisibility(GONE);
            errorView.setVisibility(VISIBLE);
        }


        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling stops the load of a page with a certificate error; unlike the other
            // handlers, it does not switch to the error label.
            handler.cancel();
        }
    };

    private void initViews() {       //初始化全局布局
        //webview
        webView = new WebView(getContext());
        web = webView;
        webView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The WebView is added inside configureWebView before the bar and the label, so those two
        // are drawn above it.
        configureWebView();
        //进度条
        progressBar = new ReshView(getContext());
        LayoutParams progressParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        progressParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        addView(progressBar, progressParams);
        //错误提示
        errorView = new TextView(getContext());
        errorView.setText("请检查网络,点击重试");
        errorView.setGravity(Gravity.CENTER);
        errorView.setTextColor(getResources().getColor(android.R.color.darker_gray));
        LayoutParams errorParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        errorView.setVisibility(View.GONE);
        // A tap reloads the current page; once the reload reaches 100, the chrome client hides the
        // label again.
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                webView.reload();
            }
        });
        addView(errorView, errorParams);
    }

    private void configureWebView() {
        webView.setFitsSystemWindows(true);
        webView.setOverScrollMode(OVER_SCROLL_NEVER);
        webView.setVerticalScrollbarOverlay(false);
        webView.setScrollBarStyle(2);
        addView(webView);
        //设置Web视图
        configureSettings();
    }

    private void configureSettings() {
        webView.setWebViewClient(webClient);
        webView.setWebChromeClient(chromeClient);//进度条
        webView.setDownloadListener(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.setWebViewClient(webClient);
        webView.setWebChromeClient(chromeClient);

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        //DOM本地存储
        settings.setDomStorageEnabled(true);
        // Caps the app cache at 8 * 1024 * 1024 = 8,388,608 bytes.
        settings.setAppCacheMaxSize(8 * 1024 * 1024);
        settings.setAppCachePath(getContext().getCacheDir().getAbsolutePath());
        settings.setAllowFileAccess(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);  //不使用缓存
        // 开启缓存机制
        settings.setAppCacheEnabled(true);

        // Page scripts reach JsBridge as the global object javaop, for example by calling
        // javaop.error().
        webView.addJavascriptInterface(new JsBridge(), "javaop");//传一个java类给js使用

    }

    public void setUrl(String url) { // 赋值或加载
        this.url = url;
        // Any string containing "http" anywhere loads as given. Otherwise, for example,
        // "index.html" is loaded from the app's assets.
        if (url.indexOf("http") < 0) {
            webView.loadUrl("file:///android_asset/" + url);
        } else
            webView.loadUrl(url);
    }

    @SuppressLint("JavascriptInterface")
    public void addJsInterface(Object obj, String interfaceName) {// 增加js调用
        webView.addJavascriptInterface(obj, interfaceName);
    }

    @Override//用于浏览器中下载文件
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Only the address is used; user agent, MIME type and length are dropped, and the progress
        // dialog is shown because no listener is passed.
        setDownLoad(url);
    }

    public void setDownLoad(String url) {
        startDownload(url,null);
    }

    /**
     * The view's context must be an Activity, since it is cast here. With a null listener, one
     * ProgressDialog is created on first use and shown again on later downloads.
     */
    public void startDownload(final String fileUrl, final ProgressListener listener) {
        if (idle){
            downloadUrl = fileUrl;
            idle = false;
            Activity context = (Activity) getContext();
            // The package name joined by a dot to the activity's local class name.
            TaskDownloader.className = context.getPackageName()+"."+context.getLocalClassName();
            if (listener == null){
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(getContext());
                    progressDialog.setMessage("正在下载应用");
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                } else {
                    progressDialog.show();
                }
            }
            // Removes any file in the download folder named by the address's hash plus ".temp", so
            // no partial data from an earlier attempt remains under that name.
            FileUtils2.deleteFile(new File(DownloadCache.downloadDir,HashUtils.hash(fileUrl)+".temp"));
            downloadTask = DownloadCache.getInstance().download(fileUrl, null, new DownloadCallback() {
                // Filled by onPath and later passed to the installer once the download is done.
                String path;
                // Starts at -1 so the first progress update always passes the check below.
                int lastPercent = -1;
                @Override
                public void onPath(String path) {
                    this.path = path;
                }

                @Override
                public void onFailure(String code, String msg) {
                    // Resets idle and closes the dialog so a new download can be started.
                    idle = true;
                    if (progressDialog != null) progressDialog.cancel();
                }

                @Override
                public void onException(Exception e) {

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onProgress(final long curr, final long len, final boolean done) {
                    post(new Runnable() {//下载线程的进度交给界面线程
                        @Override public void run() { showProgress(curr, len, done); }
                    });
                }

                void showProgress(long curr, long len, boolean done) {
                    // The percentage is curr divided by len/100. For example, curr 500,000 of len
                    // 2,000,000 gives 500,000 / 20,000 = 25. The listener and the dialog are only
                    // updated when that whole number changes or the download is done.
                    int percent = (int) MathUtil.divide(curr,len/100);
                    if (done || percent != lastPercent) {
                        if (listener != null){
                            listener.onProgress(curr,len,done);
                        }
                        if (progressDialog != null) progressDialog.setMessage("正在下载"+percent+"%");
                        if (done){
                            idle = true;
                            if (progressDialog != null) progressDialog.cancel();
                            // Installs the file from the path given in onPath, then posts the
                            // finish event with the original address.
                            AppUtils.installApk(getContext(), new File(path));
                            EventBus.getInstance().post(EventNames.downloadFinishEvent,fileUrl);
                        }
                        lastPercent = percent;
                    }
                }
            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the task only if a download was started from this view.
        if (!StringUtils2.isEmpty(downloadUrl) && downloadTask != null){
            downloadTask.cancel();
        }
    }

    /** 返回上一页前: 去掉出错提示, 重新显示网页 */
    public void handleBack() {
        errorView.setVisibility(GONE);
        webView.setVisibility(VISIBLE);
    }

    /**
     * Acts only if a task exists; clearing it makes repeated calls do nothing, and restores idle
     * so downloads can start again.
     */
    public void cancelDownload(){
        if (downloadTask != null){
            downloadTask.cancel();
            downloadTask = null;
            if (progressDialog != null) progressDialog.cancel();
            idle = true;
        }
    }

    /**
     * Bridge calls arrive off the UI thread, so error() hops onto the activity's UI thread before
     * calling setUrl. It reloads the initial address stored in url.
     */
    public class JsBridge {
        //供js调用,重新加载初始地址
        @JavascriptInterface
        public void error() {
            ( (Activity) getContext() ).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setUrl(url);
                }
            });
        }
    }
}
