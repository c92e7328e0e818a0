/*
 * Shows a web page, whose address comes in the "conten" intent extra, in a WebView, with a
 * progress overlay shown from creation until a page finishes loading. onCreate calls initview
 * first, because the WebView, the floating image and the overlay fields are only set there, and
 * every later step uses them. Link clicks pass through shouldOverrideUrlLoading, which logs
 * analytics events for four fixed addresses and sends any non-http(s) link to another app. A
 * non-empty "qq" extra makes the floating image visible and turns it into a button that opens a
 * chat link built from that value. The top-left view and the back key both step back through
 * WebView history before finishing.
 */
package com.evvalio.unlock.boss.client.ui.activities.signTask;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.TopBaseActivity;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.utils.YmengLogUtils;

public class BossCollegeWebActivity extends TopBaseActivity {
    private WebView college_webview;
    private ImageView college_web_image;
    /**
     * Filled from the "title" extra by both setTitle and onCreate, and passed as the label to the
     * floating-image analytics calls; it stays null when the extra is absent.
     */
    private String title;
    /**
     * Looked up by the id base_progress_bar; showProgress null-checks it, so a layout without that
     * view just skips the overlay.
     */
    private RelativeLayout progressBar;

    @Override
    public View setChildView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.bosscolleageweb_activity_layout, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initview();
        // The overlay is hidden only in onPageFinished, so if the "conten" extra is missing or
        // null, no page loads and the overlay stays visible.
        showProgress(true);
        if(getIntent().hasExtra("conten")){
            final String url = getIntent().getStringExtra("conten");
            if (url!= null) {
                college_webview.getSettings().setJavaScriptEnabled(true);
                college_webview.setVerticalScrollBarEnabled(false);
                college_webview.setHorizontalScrollBarEnabled(false);
                // The zoom level is picked from the screen's densityDpi by getWebviewZoomDensity
                // below.
                college_webview.getSettings().setDefaultZoom(getWebviewZoomDensity());
                college_webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
                college_webview.getSettings().setBlockNetworkImage(false);
                college_webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                college_webview.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // These four equality checks only log an event with a fixed label; they
                        // don't decide the return value, so matching http links still load inside
                        // the WebView.
                        if (url.equals("http://wp.company.example/?p=16838")) {
                            YmengLogUtils.hp_help_question_click(BossCollegeWebActivity.this, "如何截图");
                        } else if (url.equals("http://wp.company.example/?p=16850")) {
                            YmengLogUtils.hp_help_question_click(BossCollegeWebActivity.this, "如何扫描二维码");
                        } else if (url.equals("http://shang.qq.com/wpa/qunwpa?idkey=FIRST_GROUP_IDKEY")) {
                            YmengLogUtils.hp_help_question_click(BossCollegeWebActivity.this, "第一个qq群");
                        } else if (url.equals("http://shang.qq.com/wpa/qunwpa?idkey=SECOND_GROUP_IDKEY")) {
                            YmengLogUtils.hp_help_question_click(BossCollegeWebActivity.this, "第二个qq群");
                        }
                        boolean override = false;
                        // Returning false for http and https lets the WebView load them itself.
                        // Any other scheme, such as "mailto:x", goes out as an intent that carries
                        // only the URI as data plus FLAG_ACTIVITY_NEW_TASK.
                        if (!url.startsWith("http:") && !url.startsWith("https:")) {
                            override = true;
                            // When no app handles the link and the QQ package is missing, a toast
                            // is shown instead. override stays true either way, so the WebView
                            // never tries to load the custom scheme.
                            try {
                                Intent intent = new Intent();
                                intent.setData(Uri.parse(url));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                // The toast appears only when this package is absent; if it is
                                // installed but no activity resolves the link, nothing is shown.
                                if (!BossApplication.getPhoneUtils().isExistsAppByPkgName("com.tencent.mobileqq")) {
                                    BossApplication.showToast("请安装QQ登陆后再点击");
                                }
                            }
                        }
                        return override;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // This runs for every finished page, including later navigations, and
                        // hiding an already hidden overlay changes nothing.
                        showProgress(false);
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                    }
                });
                college_webview.loadUrl(url);
            }
        }


        if(getIntent().hasExtra("title")){
            title = getIntent().getStringExtra("title");
        }

        if(getIntent().hasExtra("qq")){
            final String qq = getIntent().getStringExtra("qq");
            // TextUtils.isEmpty already treats null as empty, so a null or "" value both lead to
            // the GONE branch.
            if (qq != null && !TextUtils.isEmpty(qq)) {
                // 判断是显示还是不显示qq 群图标
                YmengLogUtils.boss_college_button_show(this, title);
                college_web_image.setVisibility(View.VISIBLE);
                college_web_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        YmengLogUtils.boss_college_button_click(BossCollegeWebActivity.this, title);
                        try {
                            // The value is appended unchanged, so qq "12345" gives a link ending
                            // in uin=12345. Any exception from startActivity, not only a missing
                            // handler, ends in the toast.
                            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
                            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));

                        } catch (Exception e) {
                            e.printStackTrace();
                            BossApplication.showToast("请安装最新版QQ", Toast.LENGTH_SHORT);
                        }
                    }
                });
            }else{
                college_web_image.setVisibility(View.GONE);
            }
       }

    }

    private void initview() {
        college_webview = (WebView) findViewById(R.id.college_webview);
        college_web_image = (ImageView) findViewById(R.id.college_web_image);
        progressBar = (RelativeLayout) findViewById(R.id.base_progress_bar);
        // The existing params object is changed in place before the first layout pass, which is
        // why no setLayoutParams call follows; the size and the right and bottom margins all come
        // from get720WScale.
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) college_web_image.getLayoutParams();
        param.width = BossApplication.getPhoneUtils().get720WScale(110);
        param.height = BossApplication.getPhoneUtils().get720WScale(110);
        param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        param.setMargins(0, 0, BossApplication.getPhoneUtils().get720WScale(30), BossApplication.getPhoneUtils().get720WScale(70));
        // Same logic as onBackPressed, so the on-screen back control and the hardware key behave
        // alike.
        getTopLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (college_webview.canGoBack()) {
                    college_webview.goBack();
                }else {
                    ActivityUtils.finishActivity(BossCollegeWebActivity.this);
                }
            }
        });
    }

    @Override
    public String setTitle() {
        // Fallback title used when the "title" extra is absent.
        String str = "老板锁屏第一批风采秀";
        if(getIntent().hasExtra("title")){
            title = getIntent().getStringExtra("title");
            str = title;
        }
        return str;
    }

    @Override
    public void onBackPressed() {
        if (college_webview.canGoBack()) {
            college_webview.goBack();
        } else {
            ActivityUtils.finishActivity(this);
        }
    }

    private void showProgress(boolean isFlag) {
        if (progressBar != null) {
            if (isFlag) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 网页的密集程度随着手机的密集程度不同而选择不同的级别
     */
    public WebSettings.ZoomDensity getWebviewZoomDensity(){
        // Only exact matches count: 240 gives FAR, 160 gives MEDIUM and 120 gives CLOSE. Any other
        // value, for example 320, falls to default and also gets FAR, so the initial MEDIUM is
        // always overwritten.
        int density = getResources().getDisplayMetrics().densityDpi;
        WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
        switch (density) {
            case DisplayMetrics.DENSITY_HIGH:
                zoomDensity = WebSettings.ZoomDensity.FAR;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                break;
            case DisplayMetrics.DENSITY_LOW:
                zoomDensity = WebSettings.ZoomDensity.CLOSE;
                break;
            default:
                zoomDensity = WebSettings.ZoomDensity.FAR;
                break;
        }
        return zoomDensity;
    }

}
