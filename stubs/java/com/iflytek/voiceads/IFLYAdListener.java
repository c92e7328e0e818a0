// Stand-in for the iFlytek voiceads ad SDK: serves one plain placeholder ad, or no-fill when the system property
// stubs.ads.nofill names "iflytek"; not the vendor's code.
package com.iflytek.voiceads;

public interface IFLYAdListener {
    void onConfirm();

    void onCancel();

    void onAdReceive();

    void onAdFailed(AdError error);

    void onAdExposure();

    void onAdClose();

    void onAdClick();
}
