// Stand-in for ShareSDK: a share calls back as when the user cancels, unless the system property stubs.share.result
// gives the result (see stubs.share.StubShare); nothing is sent anywhere. Not the vendor's code.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name) {
        };
    }
}
