package com.evvalio.unlock.boss.client.ui.activities.signTask;

import android.os.Bundle;

import com.evvalio.unlock.boss.client.ui.activities.NoticeWebActivity;
import com.evvalio.unlock.boss.logic.UserLogic;

/**
 * The share wall "微加" (easy-money task "分享"): the partner's page of articles to share for this
 * user, in the web screen.
 */
public class VShareActivity extends NoticeWebActivity {
    public static final String URL = "http://share.vshare.example/boss/articles?uid=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra(LINKURL, URL + UserLogic.getInstance(this).getUserId());
        getIntent().putExtra(TITLENAME, "分享赚钱");
        super.onCreate(savedInstanceState);
    }
}
