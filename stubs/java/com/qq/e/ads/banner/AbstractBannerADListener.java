// Stand-in for the GDT (com.qq.e) ad SDK: serves one plain placeholder ad, or no-fill when the system property
// stubs.ads.nofill names "gdt"; not the vendor's code.
package com.qq.e.ads.banner;

public abstract class AbstractBannerADListener {
    public abstract void onNoAD(int errorCode);

    public abstract void onADReceiv();

    public void onADClicked() {
    }

    public void onADClosed() {
    }

    public void onADExposure() {
    }
}
