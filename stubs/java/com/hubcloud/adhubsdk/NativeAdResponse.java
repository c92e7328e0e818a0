// Stand-in for the AdHub ad SDK: serves one plain placeholder ad, or no-fill when the system property
// stubs.ads.nofill names "adhub"; not the vendor's code.
package com.hubcloud.adhubsdk;

import java.util.List;

public interface NativeAdResponse {
    List<String> getTexts();

    List<String> getImageUrls();

    String getIconUrl();
}
