package com.jalvorix.ad.sdk.api.bean.ad;

/**
 * 广告位在头条平台上的对应: 平台广告位 id, 平台应用 id 与名称
 */
public class AdPlacement {
    private final String codeId;
    private final String appId;
    private final String appName;

    public AdPlacement(String codeId, String appId, String appName) {
        this.codeId = codeId;
        this.appId = appId;
        this.appName = appName;
    }

    public String getCodeId() { return codeId; }
    public String getAppId() { return appId; }
    public String getAppName() { return appName; }
}
