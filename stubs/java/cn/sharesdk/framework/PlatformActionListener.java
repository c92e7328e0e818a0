// Stand-in for ShareSDK: a share calls back as when the user cancels, unless the system property stubs.share.result
// gives the result (see stubs.share.StubShare); nothing is sent anywhere. Not the vendor's code.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
