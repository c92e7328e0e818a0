package com.evvalio.unlock.boss.client.ui.activities.signTask;

import android.net.Uri;
import android.os.Bundle;

import com.evvalio.unlock.boss.client.ui.activities.NoticeWebActivity;

/**
 * A partner page that signs the user in by its query: "url" with the user's mobile, userId,
 * authKey, userName and the partner's merchantId and channelKey added, in the web screen.
 */
public class WebViewActivity extends NoticeWebActivity {
    private static final String[] KEYS = {"mobile", "userId", "authKey", "userName", "merchantId", "channelKey"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (String key : KEYS) {
                if (getIntent().getStringExtra(key) != null)
                    builder.appendQueryParameter(key, getIntent().getStringExtra(key));
            }
            getIntent().putExtra(LINKURL, builder.build().toString());
        }
        getIntent().putExtra(TITLENAME, "推荐任务");
        super.onCreate(savedInstanceState);
    }
}
