// Stand-in for the QQ (Tencent Connect) SDK: login, user info and shares call back as when the user cancels, unless
// the system property stubs.share.result gives the result (see stubs.share.StubShare); not the vendor's code.
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int code, String message, String detail) {
        errorCode = code;
        errorMessage = message;
        errorDetail = detail;
    }
}
