// Stand-in for the Tencent Weibo SDK: a post answers a failed result as when the user cancels, unless the system
// property stubs.share.result gives the result (see stubs.share.StubShare); nothing is sent. Not the vendor's code.
package com.tencent.weibo.sdk.android.model;

public class AccountModel {
    private final String accessToken;

    public AccountModel(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
