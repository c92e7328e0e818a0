package com.jalvorix.ad.sdk.third.toutiao;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdManagerFactory;

/**
 * 头条广告 SDK 的管理器, 按广告位给的平台应用设置
 */
public class ToutiaoSdkFactory {
    public static TTAdManager getAdManager(Context context, String appId, String appName) {
        return TTAdManagerFactory.getInstance(context.getApplicationContext()).setAppId(appId).setName(appName);
    }
}
