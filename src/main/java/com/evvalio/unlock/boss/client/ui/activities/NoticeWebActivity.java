/*
 * Shows a link in a WebView, with an optional bottom action button and, for a fixed set of help
 * pages, a bar of two help buttons. setTitle copies the link, the title and at most one of two ad
 * configs from the launching intent into fields. setChildView then inflates the layout, runs
 * initWebView (judgeIntent first, then loadUrl) and builds the action button from whichever config
 * is set. The WebViewClient decides for each link whether the page or the system opens it and
 * toggles the help bar, and back navigation walks the WebView history before finishing.
 */
package com.evvalio.unlock.boss.client.ui.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.Logic.HomeAdConfigLogic;
import com.evvalio.unlock.boss.client.base.TopBaseActivity;
import com.evvalio.unlock.boss.client.bossshopping.CommodityListActivity;
import com.evvalio.unlock.boss.client.obj.HomeAdConfigShare;
import com.evvalio.unlock.boss.client.obj.HomeAdConfigWebView;
import com.evvalio.unlock.boss.client.ui.activities.signTask.VideoPlayActivity;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.client.utils.NetWorkStateUtils;
import com.evvalio.unlock.boss.controller.tpad.share.TpShareScheduling;
import com.evvalio.unlock.boss.utils.YmengLogUtils;

public class NoticeWebActivity extends TopBaseActivity {

    /**
     * Intent extra keys. judgeIntent reads the link and title by the same literal strings, so
     * changing a key here means changing it there too.
     */
    public static final String LINKURL = "webview_opened_url";
    /**
     * Filled by setTitle; initWebView passes it to loadUrl, so setTitle has to have run before
     * setChildView.
     */
    private String LinkUrl = null;
    public static final String TITLENAME = "activity_title";
    private String title = "";
    public static final String HOME_AD_CONFIG_SHARE = "homeAdConfigShare";
    public static final String HOME_AD_CONFIG_WEB_VIEW = "homeAdConfigWebView";

    private WebView webView;
    private RelativeLayout base_shownet_rl;
    private ProgressBar paging_base_progress_bar;
    private View view;
    /**
     * At most one of these two is non-null: setTitle reads the share config when its key is
     * present and only otherwise reads the web-view config, and setChildView checks the share one
     * first.
     */
    private HomeAdConfigShare homeAdConfigShare;
    private HomeAdConfigWebView homeAdConfigWebView;
    private Button base_shownet_bt;
    private LinearLayout base_shownet_ll;


    @Override
    public View setChildView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.base_shownet_layout, null);
        webView = (WebView) view.findViewById(R.id.base_shownet_webview);
        base_shownet_rl = (RelativeLayout) view.findViewById(R.id.base_shownet_rl);
        paging_base_progress_bar = (ProgressBar) view.findViewById(R.id.paging_base_progress_bar);
        base_shownet_ll = (LinearLayout) view.findViewById(R.id.base_shownet_ll);
        // The spinner starts visible and the button area hidden; onPageFinished and the config
        // branches below change them.
        paging_base_progress_bar.setVisibility(View.VISIBLE);
        base_shownet_rl.setVisibility(View.GONE);
        base_shownet_bt = (Button) view.findViewById(R.id.base_shownet_bt);
        initWebView();

        //初始化finish关闭View的事件
        getTopLeftView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // 返回上一页
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    ActivityUtils.finishActivity(NoticeWebActivity.this);
                }
            }
        });

        // Only one branch runs, and with neither config the button area stays GONE. Both branches
        // give the button the same scaled size, centring and margins.
        if(homeAdConfigShare != null){
            base_shownet_rl.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams btParams = new RelativeLayout
                    .LayoutParams(BossApplication.get720WScale(581), BossApplication.get720WScale(94));
            btParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            btParams.topMargin = BossApplication.get720WScale(30);
            btParams.bottomMargin = BossApplication.get720WScale(30);
            base_shownet_bt.setLayoutParams(btParams);
            base_shownet_bt.setVisibility(View.VISIBLE);
            base_shownet_bt.setText(homeAdConfigShare.getClick());
            base_shownet_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Init is called on every click before RecruitShare, which gets the share
                    // text, image and link from the config.
                    TpShareScheduling.getInstance(NoticeWebActivity.this).Init(NoticeWebActivity.this);
                    TpShareScheduling.getInstance(NoticeWebActivity.this).RecruitShare(homeAdConfigShare.getShareContent(),
                            homeAdConfigShare.getShareImage(),
                            homeAdConfigShare.getShareUrl());
                    // The analytics event records the button type and the page title.
                    YmengLogUtils.ad_home_button_click(NoticeWebActivity.this, "share", title);
                }
            });

        }else if(homeAdConfigWebView != null){
            base_shownet_rl.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams btParams = new RelativeLayout
                    .LayoutParams(BossApplication.get720WScale(581), BossApplication.get720WScale(94));
            btParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            btParams.topMargin = BossApplication.get720WScale(30);
            btParams.bottomMargin = BossApplication.get720WScale(30);
            base_shownet_bt.setLayoutParams(btParams);
            base_shownet_bt.setVisibility(View.VISIBLE);
            base_shownet_bt.setText(homeAdConfigWebView.getClick());
            // Only this branch scales the button text size.
            base_shownet_bt.setTextSize(BossApplication.getScaleTextSize(36));
            base_shownet_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extra analytics event fires only for this one exact title; goToDetail
                    // then receives the title and the config content, with false as its last
                    // argument.
                    if (title.equals("简单赚钱")) {
                        YmengLogUtils.easytask_visit(NoticeWebActivity.this, "action");
                    }
                    HomeAdConfigLogic.getInstance().goToDetail(NoticeWebActivity.this, title, homeAdConfigWebView.getContent(),false);
                }
            });

        }
        return view;
    }

    private void initWebView() {
        // judgeIntent dereferences base_shownet_ll, so it has to run after setChildView has looked
        // that view up, and it runs before loadUrl so the help bar is ready for the starting link.
        judgeIntent();

        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled and the cache mode is the default one, which uses cached content
        // while it has not expired.
        webSettings.setJavaScriptEnabled(true);

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // http and https links stay in this WebView and hide the help bar. Any other scheme is
            // passed to the system as a browsable VIEW intent; when no app handles it and the QQ
            // package is missing, a toast is shown. Returning true means the WebView never loads
            // such a link itself.
            boolean override = true;

                    Log.i("ZYY", url);
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    override = false;
                    // onPageStarted can undo this: tapping a link to a help page first hides the
                    // bar here, then onPageStarted shows it again when that page starts loading.
                    base_shownet_ll.setVisibility(View.GONE);
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Clearing the component and selector leaves the URI alone to choose the
                        // target app; NEW_TASK starts it in its own task.
                        intent.setComponent(null);
                        intent.setSelector(null);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        if (!BossApplication.getPhoneUtils().isExistsAppByPkgName("com.tencent.mobileqq")) {
                            BossApplication.showToast("请安装QQ登陆后再点击");
                        }
                    }
                    if(
                        url.equals("http://www.helpcenter.example/huodong/boss/help/cpa_help.html") ||
                        url.equals("http://www.helpcenter.example/huodong/boss/help/hp_help.html") ||
                        url.equals("http://www.helpcenter.example/huodong/boss/help/exchange_help.html") ||
                        url.equals("http://www.helpcenter.example/huodong/boss/help/easytask_help.html") ||
                        url.equals("http://www.helpcenter.example/huodong/boss/help/exchange_help.html")){
                    } else {
                        // Hidden unless the link equals one of the help-page URLs.
                        base_shownet_ll.setVisibility(View.GONE);
                    }
                    override = true;
                }
                return override;
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.i("ZYY", "onPageStarted" + url);
                if(
                    url.equals("http://www.helpcenter.example/huodong/boss/help/cpa_help.html") ||
                    url.equals("http://www.helpcenter.example/huodong/boss/help/hp_help.html") ||
                    url.equals("http://www.helpcenter.example/huodong/boss/help/exchange_help.html") ||
                    url.equals("http://www.helpcenter.example/huodong/boss/help/easytask_help.html") ||
                    url.equals("http://www.helpcenter.example/huodong/boss/help/exchange_help.html")){
                    // The bar is only ever shown here, never hidden, so hiding it for other pages
                    // is left to shouldOverrideUrlLoading.
                    base_shownet_ll.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The spinner made visible in setChildView goes away after the first page, and
                // nothing shows it again on later navigations.
                paging_base_progress_bar.setVisibility(View.GONE);
            }
        });
        // shouldOverrideUrlLoading is not consulted for this initial load, which is why
        // judgeIntent sets up the help bar for the starting link.
        webView.loadUrl(LinkUrl);
    }


    /**
     * 出栈效果：若没有上一页，按后退键，直接关闭本Activity；否则是回退到上一页
     */
    @Override
	public void onBackPressed() {
		if(webView.canGoBack()) 
		{
			webView.goBack();
		}
		else 
		{
			ActivityUtils.finishActivity(this);
		}
	}

    @Override
    public String setTitle() {
        // Reads every launch extra into fields that setChildView and initWebView use. The share
        // config is read whenever its key exists, even if the web-view key is also present. The
        // returned title becomes the screen title and is null when the extra is missing.
        LinkUrl = getIntent().getStringExtra(LINKURL);
        title = getIntent().getStringExtra(TITLENAME);
        if (getIntent().hasExtra(HOME_AD_CONFIG_SHARE)) {
            homeAdConfigShare = (HomeAdConfigShare) getIntent().getSerializableExtra(HOME_AD_CONFIG_SHARE);
        }else if(getIntent().hasExtra(HOME_AD_CONFIG_WEB_VIEW)){
            homeAdConfigWebView = (HomeAdConfigWebView)getIntent().getSerializableExtra(HOME_AD_CONFIG_WEB_VIEW);
        }
        return title;
    }

    public static void startNoticeWeb(Activity activity, String title, String linkUrl) {
        // The title doubles as a route: this exact title opens CommodityListActivity and ignores
        // linkUrl. title must be non-null because equals is called on it.
        if (title.equals("实力淘货")) {
            YmengLogUtils.shopping_trumpet(activity, "shopping_trumpet");
            Intent intent = new Intent(activity, CommodityListActivity.class);
            ActivityUtils.startActivity(activity, intent);
        } else {
            Intent intent = new Intent(activity, NoticeWebActivity.class);

            intent.putExtra(LINKURL, linkUrl);
            intent.putExtra(TITLENAME, title);
            ActivityUtils.startActivity(activity, intent);
        }
    }

    /**
     * Builds the same intent as the three-argument startNoticeWeb, but returns it unstarted and
     * without the title-based reroute.
     */
    public static Intent startNoticeWebIntent(Context activity, String title, String linkUrl) {
        Intent intent = new Intent(activity, NoticeWebActivity.class);
        intent.putExtra(LINKURL, linkUrl);
        intent.putExtra(TITLENAME, title);

        return intent;
    }

    /**
     * Reads the link and title straight from the intent rather than from the fields, so it does
     * not depend on setTitle; the link extra must be present because equals is called on it. For a
     * help-page URL it shows the help bar and wires its first two children, which must be
     * ImageViews laid out by a LinearLayout.
     */
    public void judgeIntent(){

        Intent intent = getIntent();
        final String url = intent.getStringExtra("webview_opened_url");
        // This local shadows the title field and is the value the video listener below tests.
        final String title = intent.getStringExtra("activity_title");
        Log.i("zyy", url);

        if(url.equals("http://www.helpcenter.example/huodong/boss/help/cpa_help.html") ||
            url.equals("http://www.helpcenter.example/huodong/boss/help/hp_help.html") ||
            url.equals("http://www.helpcenter.example/huodong/boss/help/exchange_help.html") ||
            url.equals("http://www.helpcenter.example/huodong/boss/help/easytask_help.html") ||
            url.equals("http://www.helpcenter.example/huodong/boss/help/easytask_help.html") ||
            url.equals("http://www.helpcenter.example/huodong/boss/help/exchange_help.html")){

            base_shownet_ll.setVisibility(View.VISIBLE);
            ImageView operation_demo = (ImageView) base_shownet_ll.getChildAt(0);
            LinearLayout.LayoutParams operation_demo_layoutParams = (LinearLayout.LayoutParams) operation_demo.getLayoutParams();
            operation_demo_layoutParams.width = BossApplication.get720WScale(300);
            operation_demo_layoutParams.height = BossApplication.get720WScale(70);
            operation_demo_layoutParams.bottomMargin = BossApplication.get720WScale(40);
            operation_demo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(NoticeWebActivity.this, VideoPlayActivity.class);
                    // Picks the video number from the starting link: the cpa help page gives 2 and
                    // the hp page gives 3. The exchange page gives 6 when the title equals the one
                    // checked below and 4 otherwise, and the easytask page gives 0.
                    switch (url){
                        case "http://www.helpcenter.example/huodong/boss/help/cpa_help.html":
                            intent.putExtra("video", 2);
                            break;
                        case "http://www.helpcenter.example/huodong/boss/help/hp_help.html":
                            intent.putExtra("video", 3);
                            break;
                        case "http://www.helpcenter.example/huodong/boss/help/exchange_help.html":
                            if(title.equals("兑换帮助")){
                                intent.putExtra("video", 6);
                            } else {
                                intent.putExtra("video", 4);
                            }
                            break;
                        case "http://www.helpcenter.example/huodong/boss/help/easytask_help.html":
                            intent.putExtra("video", 0);
                            break;
                    }
                    startActivity(intent);
                }
            });

            ImageView suggestion_feedback = (ImageView) base_shownet_ll.getChildAt(1);
            LinearLayout.LayoutParams suggestion_feedback_layoutParams = (LinearLayout.LayoutParams) suggestion_feedback.getLayoutParams();
            suggestion_feedback_layoutParams.width = BossApplication.get720WScale(300);
            suggestion_feedback_layoutParams.height = BossApplication.get720WScale(70);
            suggestion_feedback_layoutParams.bottomMargin = BossApplication.get720WScale(40);
            suggestion_feedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Feedback opens only when both checks pass; failing either one calls
                    // setNetwork instead.
                    if (!NetWorkStateUtils.getInstance(getApplication()).checkIsPhone()) {
                        NetWorkStateUtils.getInstance(getApplication()).setNetwork();
                    } else if (!NetWorkStateUtils.getInstance(getApplication()).checkNetworkState()) {
                        NetWorkStateUtils.getInstance(getApplication()).setNetwork();
                    } else {
                        ActivityUtils.openFeedBack(NoticeWebActivity.this);
                    }
                }
            });
        }
    }

    /**
     * Always puts the share config, so setTitle takes the share branch and the bottom button
     * triggers a share.
     */
    public static void startNoticeWeb(Activity activity, String title, String linkUrl, HomeAdConfigShare homeAdConfigShare) {
        Intent intent = new Intent(activity, NoticeWebActivity.class);
        intent.putExtra(LINKURL, linkUrl);
        intent.putExtra(TITLENAME, title);
        intent.putExtra(HOME_AD_CONFIG_SHARE, homeAdConfigShare);
        ActivityUtils.startActivity(activity, intent);
    }

    public static void startNoticeWeb(Activity activity, String title, String linkUrl, HomeAdConfigWebView homeAdConfigWebView) {
        Intent intent = new Intent(activity, NoticeWebActivity.class);
        intent.putExtra(LINKURL, linkUrl);
        intent.putExtra(TITLENAME, title);
        // The key is added only for a non-null config, so a null leaves the bottom button off and
        // shows the page alone.
        if(homeAdConfigWebView != null) {
            intent.putExtra(HOME_AD_CONFIG_WEB_VIEW, homeAdConfigWebView);
        }
        ActivityUtils.startActivity(activity, intent);
    }
}
