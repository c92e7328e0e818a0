// Stand-in for the Kuaiyou (AdView) ad SDK: serves one plain placeholder ad, or no-fill when the system property
// stubs.ads.nofill names "kuaiyou"; not the vendor's code.
package com.kuaiyou.interfaces;

public interface NativeAdCallBack extends com.kuaiyou.c.b {
}
