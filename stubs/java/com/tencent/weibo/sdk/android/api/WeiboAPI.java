// Stand-in for the Tencent Weibo SDK: a post answers a failed result as when the user cancels, unless the system
// property stubs.share.result gives the result (see stubs.share.StubShare); nothing is sent. Not the vendor's code.
package com.tencent.weibo.sdk.android.api;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

import stubs.share.StubShare;

public class WeiboAPI {
    private final AccountModel account;

    public WeiboAPI(AccountModel account) {
        this.account = account;
    }

    public void addPicUrl(Context context, String content, String format, double longitude, double latitude, String picUrl,
                          int syncflag, int compatibleflag, HttpCallback callback, Class<?> targetClass, int resultType) {
        answer(callback);
    }

    public void addPic(Context context, String content, String format, double longitude, double latitude, Bitmap pic,
                       int syncflag, int compatibleflag, HttpCallback callback, Class<?> targetClass, int resultType) {
        answer(callback);
    }

    private static void answer(final HttpCallback callback) {
        StubShare.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                ModelResult r = new ModelResult();
                int outcome = StubShare.outcome();
                r.setSuccess(outcome == StubShare.COMPLETE);
                if (outcome != StubShare.COMPLETE) {
                    r.setError_message(outcome == StubShare.ERROR ? "error" : "cancelled");
                }
                callback.onResult(r);
            }
        });
    }
}
