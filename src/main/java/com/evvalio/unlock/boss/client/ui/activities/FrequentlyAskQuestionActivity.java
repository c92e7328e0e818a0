package com.evvalio.unlock.boss.client.ui.activities;

import android.os.Bundle;

import com.evvalio.unlock.boss.R;

/**
 * The FAQ: the bundled page frequently_ask_question.html in the web screen.
 */
public class FrequentlyAskQuestionActivity extends NoticeWebActivity {
    public static final String FAQ_URL = "file:///android_asset/frequently_ask_question.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra(LINKURL, FAQ_URL);
        getIntent().putExtra(TITLENAME, getString(R.string.frequently_ask_question));
        super.onCreate(savedInstanceState);
    }
}
