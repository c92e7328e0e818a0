// Stand-in for the QQ (Tencent Connect) SDK: login, user info and shares call back as when the user cancels, unless
// the system property stubs.share.result gives the result (see stubs.share.StubShare); not the vendor's code.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

import stubs.share.StubShare;

public class Tencent {
    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public QQToken getQQToken() {
        return token;
    }

    public boolean isReady() {
        return token.getAccessToken() != null && token.getOpenId() != null;
    }

    public void logout(Context context) {
        token.setAccessToken(null);
        token.setOpenId(null);
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        answer(listener, true);
        return 0;
    }

    /** Login results come straight to the listener here, so there is nothing in an activity result to hand on. */
    public static boolean handleLoginData(Intent data, IUiListener listener) {
        return false;
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        answer(listener, false);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        answer(listener, false);
    }

    private void answer(final IUiListener listener, final boolean login) {
        StubShare.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                switch (StubShare.outcome()) {
                    case StubShare.COMPLETE:
                        JSONObject o = StubShare.json();
                        if (login) {
                            token.setOpenId(o.optString("openid", null));
                            token.setAccessToken(o.optString("access_token", null));
                        }
                        listener.onComplete(o);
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
