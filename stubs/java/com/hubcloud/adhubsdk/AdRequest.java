// Stand-in for the AdHub ad SDK: serves one plain placeholder ad, or no-fill when the system property
// stubs.ads.nofill names "adhub"; not the vendor's code.
package com.hubcloud.adhubsdk;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
