// Stand-in for the QQ (Tencent Connect) SDK: login, user info and shares call back as when the user cancels, unless
// the system property stubs.share.result gives the result (see stubs.share.StubShare); not the vendor's code.
package com.tencent.connect.auth;

public class QQToken {
    private final String appId;
    private String openId;
    private String accessToken;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setOpenId(String id) {
        openId = id;
    }

    public void setAccessToken(String token) {
        accessToken = token;
    }
}
