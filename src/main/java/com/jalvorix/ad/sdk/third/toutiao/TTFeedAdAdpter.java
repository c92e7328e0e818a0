package com.jalvorix.ad.sdk.third.toutiao;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.jalvorix.ad.sdk.JalvoRixNative;

import java.util.ArrayList;
import java.util.List;

/**
 * 头条信息流广告转成本 SDK 的 JalvoRixNative
 */
public class TTFeedAdAdpter {
    public static List<JalvoRixNative> convert(List<TTFeedAd> ads) {
        List<JalvoRixNative> list = new ArrayList<>();
        if (ads == null) return list;
        for (final TTFeedAd ad : ads) {
            list.add(new JalvoRixNative() {
                public String getTitle() { return ad.getTitle(); }
                public String getDescription() { return ad.getDescription(); }
                public void onShown(View view) { }
                public void onClicked(View view) { }
            });
        }
        return list;
    }
}
