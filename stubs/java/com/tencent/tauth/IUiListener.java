// Stand-in for the QQ (Tencent Connect) SDK: login, user info and shares call back as when the user cancels, unless
// the system property stubs.share.result gives the result (see stubs.share.StubShare); not the vendor's code.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
