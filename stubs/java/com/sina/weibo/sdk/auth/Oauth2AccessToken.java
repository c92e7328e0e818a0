// Stand-in for the Sina Weibo SDK: authorizing and posting call back as when the user cancels (a post: an exception),
// unless the system property stubs.share.result gives the result (see stubs.share.StubShare); nothing is sent. Not the vendor's code.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
    private String uid = "";
    private String token = "";
    private long expiresTime;

    /** From authorization values: uid, access_token and expires_in (seconds from now). */
    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        Oauth2AccessToken t = new Oauth2AccessToken();
        if (values != null) {
            t.setUid(values.getString("uid", ""));
            t.setToken(values.getString("access_token", ""));
            try {
                t.setExpiresTime(System.currentTimeMillis() + Long.parseLong(values.getString("expires_in", "0")) * 1000L);
            } catch (NumberFormatException ignored) {
            }
        }
        return t;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setExpiresTime(long t) {
        expiresTime = t;
    }
}
