// Stand-in for the Tencent Weibo SDK: a post answers a failed result as when the user cancels, unless the system
// property stubs.share.result gives the result (see stubs.share.StubShare); nothing is sent. Not the vendor's code.
package com.tencent.weibo.sdk.android.model;

public class ModelResult {
    private boolean success;
    private String error_message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean b) {
        success = b;
    }

    public String getError_message() {
        return error_message;
    }

    public void setError_message(String s) {
        error_message = s;
    }
}
