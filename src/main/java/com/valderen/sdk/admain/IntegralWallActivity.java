package com.valderen.sdk.admain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.valderen.sdk.base.webview.BaseWebViewActivity;
import com.valderen.sdk.base.webview.KyWebView;
import com.valderen.sdk.config.SdkConfig;

/**
 * 积分墙: 打开任务墙页面 (应用 id 与用户 id 作为参数); 非 http 的链接 (下载、应用) 交给系统打开
 */
public class IntegralWallActivity extends BaseWebViewActivity {

    public static void launch(Context context) {
        Intent intent = new Intent(context, IntegralWallActivity.class);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadPageUrl();
    }

    @Override
    protected String getUrl() {
        return SdkConfig.SERVER + "/wall?appid=" + Uri.encode(SdkConfig.getInstance().getAppId(this, true))
                + "&userid=" + Uri.encode(SdkConfig.getInstance().getUserId(this));
    }

    @Override
    protected boolean shouldOverrideUrl(KyWebView webView, String url) {
        return IntegraWallDetailActivity.openOutside(this, url);
    }
}
