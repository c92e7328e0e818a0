// Stand-in for the Sina Weibo SDK: authorizing and posting call back as when the user cancels (a post: an exception),
// unless the system property stubs.share.result gives the result (see stubs.share.StubShare); nothing is sent. Not the vendor's code.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import stubs.share.StubShare;

public class SsoHandler {
    public SsoHandler(Activity activity, AuthInfo info) {
    }

    public void authorize(final WeiboAuthListener listener) {
        StubShare.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                switch (StubShare.outcome()) {
                    case StubShare.COMPLETE:
                        listener.onComplete(StubShare.bundle());
                        break;
                    case StubShare.ERROR:
                        listener.onWeiboException(new WeiboException("error"));
                        break;
                    default:
                        listener.onCancel();
                }
            }
        });
    }

    /** The result has already gone to the listener; no activity result is awaited here. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
