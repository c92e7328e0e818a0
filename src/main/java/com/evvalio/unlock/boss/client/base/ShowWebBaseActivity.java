package com.evvalio.unlock.boss.client.base;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.Logic.NovicePageLogic;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;

/**
 * 显示一个网页 (多为 assets 里的说明页) 的界面, 标题栏下是网页, 有按钮文字时底部显示按钮:
 * "立即收徒" 打开收徒分享, "马上赚钱" 打开赚钱页, 然后关闭本页。
 * 新手版 ({@link #startNoviceShowWeb}) 打开时向服务端提交"看过赚钱秘籍"的新手任务。
 */
public class ShowWebBaseActivity extends TopBaseActivity {
    private static final String EXTRA_TITLE = "show_web_title";
    private static final String EXTRA_URL = "show_web_url";
    private static final String EXTRA_BUTTON = "show_web_button";
    private static final String EXTRA_NOVICE = "show_web_novice";

    public static void startShowWeb(Context context, String title, String url, String buttonText) {
        context.startActivity(getIntent(context, title, url, buttonText).putExtra(EXTRA_NOVICE, false));
    }

    public static void startNoviceShowWeb(Context context, String title, String url, String buttonText) {
        context.startActivity(getIntent(context, title, url, buttonText).putExtra(EXTRA_NOVICE, true));
    }

    private static Intent getIntent(Context context, String title, String url, String buttonText) {
        Intent intent = new Intent(context, ShowWebBaseActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_BUTTON, buttonText);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    public View setChildView(LayoutInflater inflater) {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (url != null) {
            webView.loadUrl(url);
        }
        final String buttonText = getIntent().getStringExtra(EXTRA_BUTTON);
        if (buttonText != null) {
            Button button = new Button(this);
            button.setText(buttonText);
            button.setTextColor(getResources().getColor(android.R.color.white));
            button.setBackgroundResource(R.color.orange_normal);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (buttonText.equals(getString(R.string.recruit_rightnow))) {
                        ActivityUtils.openRecruitShare(ShowWebBaseActivity.this);
                    } else if (buttonText.equals(getString(R.string.makemoney_rightnow))) {
                        ActivityUtils.openMakeMoney(ShowWebBaseActivity.this);
                    }
                    finish();
                }
            });
            layout.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    BossApplication.get720WScale(96)));
        }
        if (getIntent().getBooleanExtra(EXTRA_NOVICE, false)) {
            NovicePageLogic.getInstance(this).commitSeeCheats(new NovicePageLogic.CallBack() {
                @Override
                public void onSuccess(int income) {
                    BossApplication.getProcessDataSPOperator().putValue("sp_key_see_cheats_suc", true);
                }

                @Override
                public void onFailed(String msg) {
                }
            });
        }
        return layout;
    }

    @Override
    public String setTitle() {
        return getIntent().getStringExtra(EXTRA_TITLE);
    }
}
