// Stand-in for the iFlytek voiceads ad SDK: serves one plain placeholder ad, or no-fill when the system property
// stubs.ads.nofill names "iflytek"; not the vendor's code.
package com.iflytek.voiceads;

public enum IFLYAdSize {
    BANNER
}
