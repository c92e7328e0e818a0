// Stand-in for the Tencent Weibo SDK: a post answers a failed result as when the user cancels, unless the system
// property stubs.share.result gives the result (see stubs.share.StubShare); nothing is sent. Not the vendor's code.
package com.tencent.weibo.sdk.android.network;

public interface HttpCallback {
    void onResult(Object result);
}
