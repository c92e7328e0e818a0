// Stand-in for the Luomi ad SDK: serves one plain placeholder ad, or no-fill when the system property
// stubs.ads.nofill names "luomi"; not the vendor's code.
package com.luomi.lm.ad;

public enum ADType {
    BANNER
}
