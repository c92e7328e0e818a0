// Stand-in for the Sina Weibo SDK: authorizing and posting call back as when the user cancels (a post: an exception),
// unless the system property stubs.share.result gives the result (see stubs.share.StubShare); nothing is sent. Not the vendor's code.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    final String appKey;
    final String redirectUrl;
    final String scope;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }
}
