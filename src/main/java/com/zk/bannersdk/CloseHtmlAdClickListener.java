package com.zk.bannersdk;

/** The close button of the banner's web ad: the same as the image ad's (CloseAdClickListener). */
final class CloseHtmlAdClickListener extends CloseAdClickListener {
    CloseHtmlAdClickListener(AdBannerView banner) {
        super(banner);
    }
}
