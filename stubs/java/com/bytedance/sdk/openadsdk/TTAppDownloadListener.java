// Stand-in for the ByteDance (Pangle/Toutiao) ad SDK: serves one plain placeholder ad, or no-fill when the system
// property stubs.ads.nofill names "bytedance"; not the vendor's code.
// The placeholder ad downloads nothing, so this listener is never called.
package com.bytedance.sdk.openadsdk;

public interface TTAppDownloadListener {
}
