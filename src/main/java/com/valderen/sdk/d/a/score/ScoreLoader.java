package com.valderen.sdk.d.a.score;

import android.content.Context;

import com.valderen.sdk.api.base.ResultListener;
import com.valderen.sdk.net.ApiClient;

/**
 * 用户积分查询
 */
public class ScoreLoader {
    public void getScore(Context context, ResultListener<String> listener) {
        ApiClient.post(context, "/score", null, listener);
    }
}
