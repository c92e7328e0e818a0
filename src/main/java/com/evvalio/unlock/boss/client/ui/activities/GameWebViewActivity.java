package com.evvalio.unlock.boss.client.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * The game centre page: the URL callers hand over as "TPurl" (or "url") in the web screen,
 * titled by the "title" extra, else "游戏中心".
 */
public class GameWebViewActivity extends NoticeWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String url = getIntent().getStringExtra("TPurl");
        String title = getIntent().getStringExtra("title");
        getIntent().putExtra(LINKURL, url != null ? url : getIntent().getStringExtra("url"));
        getIntent().putExtra(TITLENAME, TextUtils.isEmpty(title) ? "游戏中心" : title);
        super.onCreate(savedInstanceState);
    }
}
