// Stand-in for ShareSDK: a share calls back as when the user cancels, unless the system property stubs.share.result
// gives the result (see stubs.share.StubShare); nothing is sent anywhere. Not the vendor's code.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(NAME);
    }
}
