// Stand-in for the WeChat open SDK: messages are built as given and a send is accepted, but nothing leaves the
// device (no WeChat here); not the vendor's code.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(SendMessageToWX.Req req);
}
