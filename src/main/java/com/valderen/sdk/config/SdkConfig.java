package com.valderen.sdk.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.valderen.sdk.util.ManifestUtil;

/**
 * SDK 配置: 应用 id 与密钥、用户 id (存于偏好), 悬浮窗开关, 以及任务墙服务地址
 */
public class SdkConfig {
    /** 任务墙服务 */
    public static String SERVER = "http://api.valderen.example";

    private static final SdkConfig instance = new SdkConfig();
    private String appId, appSecret, userId;
    private boolean showAlertWindows;

    public static SdkConfig getInstance() {
        return instance;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("valderen_sdk", Context.MODE_PRIVATE);
    }

    public void setAppIdAndSecret(Context context, String appId, String secret) {
        this.appId = appId;
        this.appSecret = secret;
        prefs(context).edit().putString("appid", appId).putString("secret", secret).apply();
    }

    /** 没有保存过时, fromManifest 为真则读清单的 VALDEREN_APPID */
    public String getAppId(Context context, boolean fromManifest) {
        if (appId == null) appId = prefs(context).getString("appid", null);
        if (appId == null && fromManifest) appId = ManifestUtil.getMetaDataValue(context, "VALDEREN_APPID");
        return appId;
    }

    public String getAppSecret(Context context, boolean fromManifest) {
        if (appSecret == null) appSecret = prefs(context).getString("secret", null);
        if (appSecret == null && fromManifest) appSecret = ManifestUtil.getMetaDataValue(context, "VALDEREN_SECRETKEY");
        return appSecret;
    }

    public void setUserId(Context context, String userId) {
        this.userId = userId;
        prefs(context).edit().putString("userid", userId).apply();
    }

    public String getUserId(Context context) {
        if (userId == null) userId = prefs(context).getString("userid", "");
        return userId;
    }

    public void setShowAlertWindows(boolean show) {
        this.showAlertWindows = show;
    }

    public boolean isShowAlertWindows() {
        return showAlertWindows;
    }
}
