/* Stand-in for the WAPS offer-wall SDK (com.obvelia.ads.wp, not served by any registry): the close callback of its offers wall. */
package com.obvelia.ads.wp;

public class AppListener {
    public void onOffersClose() {
    }
}
