// Stand-in for the Kuaiyou (AdView) ad SDK: serves one plain placeholder ad, or no-fill when the system property
// stubs.ads.nofill names "kuaiyou"; not the vendor's code.
// b is the name the obfuscated SDK build gives its native-ad callback (the same calls as NativeAdCallBack).
package com.kuaiyou.c;

import java.util.List;

public interface b {
    void onNativeAdReceived(List list);

    void onNativeAdReceiveFailed(String error);

    void onDownloadStatusChange(int code);
}
