// Stand-in for the Sina Weibo SDK: authorizing and posting call back as when the user cancels (a post: an exception),
// unless the system property stubs.share.result gives the result (see stubs.share.StubShare); nothing is sent. Not the vendor's code.
package com.sina.weibo.sdk.net;

import android.content.Context;

import com.sina.weibo.sdk.exception.WeiboException;

import stubs.share.StubShare;

public class AsyncWeiboRunner {
    public AsyncWeiboRunner(Context context) {
    }

    public void requestAsync(String url, WeiboParameters params, String method, final RequestListener listener) {
        StubShare.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                switch (StubShare.outcome()) {
                    case StubShare.COMPLETE:
                        listener.onComplete(StubShare.json().toString());
                        break;
                    case StubShare.ERROR:
                        listener.onWeiboException(new WeiboException("error"));
                        break;
                    default:
                        listener.onWeiboException(new WeiboException("cancelled"));
                }
            }
        });
    }
}
