// Stand-in for ShareSDK: a share calls back as when the user cancels, unless the system property stubs.share.result
// gives the result (see stubs.share.StubShare); nothing is sent anywhere. Not the vendor's code.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    public QQ() {
        super(NAME);
    }
}
