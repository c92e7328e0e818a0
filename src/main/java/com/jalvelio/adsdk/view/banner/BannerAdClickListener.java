package com.jalvelio.adsdk.view.banner;

import android.view.View;

/**
 * banner click listener
 */
class BannerAdClickListener implements View.OnClickListener {

    /**
     * The banner this listener acts on; set once at construction and never replaced.
     */
    final AdBanner banner;

    BannerAdClickListener(AdBanner banner) {
        this.banner = banner;
    }
}
