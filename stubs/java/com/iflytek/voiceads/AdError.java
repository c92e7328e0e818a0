// Stand-in for the iFlytek voiceads ad SDK: serves one plain placeholder ad, or no-fill when the system property
// stubs.ads.nofill names "iflytek"; not the vendor's code.
package com.iflytek.voiceads;

public class AdError {
    public static final int NO_FILL = 70200;
    private final int code;

    public AdError(int code) {
        this.code = code;
    }

    public int getErrorCode() {
        return code;
    }
}
