package com.valderen.sdk.admain;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.valderen.sdk.api.ValdeRenView;
import com.valderen.sdk.base.webview.BaseWebViewActivity;
import com.valderen.sdk.base.webview.KyWebView;
import com.valderen.sdk.config.SdkConfig;

/**
 * 任务详情页 (type 1 普通, 2 深度任务). 页面跳到 valderen://success 时, 以
 * ValdeRenView.KUAIYOU_DETAIL_TASK_SUCCESS 为结果关闭
 */
public class IntegraWallDetailActivity extends BaseWebViewActivity {
    private static final String TASK_ID = "taskid";
    private static final String TYPE = "type";

    private static Intent intent(Context context, String taskid, int type) {
        return new Intent(context, IntegraWallDetailActivity.class).putExtra(TASK_ID, taskid).putExtra(TYPE, type);
    }

    public static void launchForResult(Activity activity, String taskid, int type, int requestCode) {
        activity.startActivityForResult(intent(activity, taskid, type), requestCode);
    }

    public static void launchForResult(Fragment fragment, String taskid, int type, int requestCode) {
        fragment.startActivityForResult(intent(fragment.getActivity(), taskid, type), requestCode);
    }

    /** 非 http(s) 的链接交给系统 */
    static boolean openOutside(Activity activity, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) return false;
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException ignore) {
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadPageUrl();
    }

    @Override
    protected String getUrl() {
        return SdkConfig.SERVER + "/detail?appid=" + Uri.encode(SdkConfig.getInstance().getAppId(this, true))
                + "&userid=" + Uri.encode(SdkConfig.getInstance().getUserId(this))
                + "&taskid=" + Uri.encode(getIntent().getStringExtra(TASK_ID)) + "&type=" + getIntent().getIntExtra(TYPE, 1);
    }

    @Override
    protected boolean shouldOverrideUrl(KyWebView webView, String url) {
        if (url.startsWith("valderen://success")) {
            setResult(ValdeRenView.KUAIYOU_DETAIL_TASK_SUCCESS);
            finish();
            return true;
        }
        return openOutside(this, url);
    }
}
