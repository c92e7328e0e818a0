package com.jalvorix.ad.sdk.log;

import android.content.Context;
import android.net.Uri;

import com.jalvorix.ad.sdk.api.AdRequester;

/**
 * 本 SDK 广告位的展示/点击上报 (带引擎类型)
 */
public class AdEventLogger implements AdLogHelper.Logger {
    private final String codeId;
    private final int engineType;

    public AdEventLogger(Context context, String codeId, int engineType) {
        this.codeId = codeId;
        this.engineType = engineType;
    }

    private void log(String event) {
        AdRequester.get("log.json?event=" + event + "&codeid=" + Uri.encode(codeId) + "&engine=" + engineType, null);
    }

    public void logShow() { log("show"); }
    public void logClick() { log("click"); }
}
