// Stand-in for the ByteDance (Pangle/Toutiao) ad SDK: serves one plain placeholder ad, or no-fill when the system
// property stubs.ads.nofill names "bytedance"; not the vendor's code.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int INTERACTION_TYPE_BROWSER = 2;
    int INTERACTION_TYPE_LANDING_PAGE = 3;
    int INTERACTION_TYPE_DOWNLOAD = 4;
}
