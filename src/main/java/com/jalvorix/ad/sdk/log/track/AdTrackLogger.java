package com.jalvorix.ad.sdk.log.track;

import android.content.Context;
import android.net.Uri;

import com.jalvorix.ad.sdk.api.AdRequester;
import com.jalvorix.ad.sdk.api.bean.ad.AdPlacement;
import com.jalvorix.ad.sdk.log.AdLogHelper;

/**
 * 第三方平台广告位的展示/点击/出错上报
 */
public class AdTrackLogger implements AdLogHelper.Logger {
    private final AdPlacement placement;

    public AdTrackLogger(Context context, AdPlacement placement) {
        this.placement = placement;
    }

    private void log(String event) {
        AdRequester.get("log.json?event=track_" + event + "&codeid=" + Uri.encode(placement.getCodeId()), null);
    }

    public void logShow() { log("show"); }
    public void logClick() { log("click"); }
    public void logError() { log("error"); }
}
