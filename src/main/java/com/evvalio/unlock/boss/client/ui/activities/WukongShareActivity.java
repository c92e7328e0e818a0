package com.evvalio.unlock.boss.client.ui.activities;

import android.os.Bundle;

import com.evvalio.unlock.boss.logic.UserLogic;

/**
 * The easy-money task "悟空": the partner's share-to-earn page for this user, in the web screen.
 */
public class WukongShareActivity extends NoticeWebActivity {
    public static final String URL = "http://share.wukong.example/boss/tasks?uid=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra(LINKURL, URL + UserLogic.getInstance(this).getUserId());
        getIntent().putExtra(TITLENAME, "悟空分享");
        super.onCreate(savedInstanceState);
    }
}
