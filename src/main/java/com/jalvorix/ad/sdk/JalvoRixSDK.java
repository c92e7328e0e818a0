/*
 * Process-wide singleton that holds the app id set by the host app and a fixed SDK version string.
 */
package com.jalvorix.ad.sdk;

public enum JalvoRixSDK {
    INSTANCE;

    private String appId;

    public String getAppId() {
        return appId;
    }

    public JalvoRixSDK setAppId(String appId) {
        // Returns the single instance so that calls can be chained.
        this.appId = appId;
        return this;
    }

    public String getSDKVersion() {
        return "2.0";
    }
}
