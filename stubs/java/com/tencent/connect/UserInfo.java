// Stand-in for the QQ (Tencent Connect) SDK: login, user info and shares call back as when the user cancels, unless
// the system property stubs.share.result gives the result (see stubs.share.StubShare); not the vendor's code.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import stubs.share.StubShare;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        StubShare.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                switch (StubShare.outcome()) {
                    case StubShare.COMPLETE:
                        listener.onComplete(StubShare.json());
                        break;
                    case StubShare.ERROR:
                        listener.onError(new UiError(-1, "error", "stand-in error"));
                        break;
                    default:
                        listener.onCancel();
                }
            }
        });
    }
}
