// Stand-in for the ByteDance (Pangle/Toutiao) ad SDK: serves one plain placeholder ad, or no-fill when the system
// property stubs.ads.nofill names "bytedance"; not the vendor's code.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    String codeId;
    boolean supportDeepLink;
    int imgWidth;
    int imgHeight;
    int adCount = 1;

    public String getCodeId() {
        return codeId;
    }

    public int getAdCount() {
        return adCount;
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String id) {
            slot.codeId = id;
            return this;
        }

        public Builder setSupportDeepLink(boolean b) {
            slot.supportDeepLink = b;
            return this;
        }

        public Builder setImageAcceptedSize(int w, int h) {
            slot.imgWidth = w;
            slot.imgHeight = h;
            return this;
        }

        public Builder setAdCount(int n) {
            slot.adCount = n;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
