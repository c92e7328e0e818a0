// Stand-in for the WeChat open SDK: messages are built as given and a send is accepted, but nothing leaves the
// device (no WeChat here); not the vendor's code.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String registered;

            public boolean registerApp(String id) {
                registered = id;
                return true;
            }

            public boolean sendReq(SendMessageToWX.Req req) {
                return registered != null && req != null && req.message != null;
            }
        };
    }
}
