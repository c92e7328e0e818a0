package com.jalvelio.adsdk.view.banner;

import android.view.View;

/**
 * banner close click class
 */
class BannerCloseClickListener implements View.OnClickListener {

    /**
     * The manager this listener acts on; set once at construction and never replaced.
     */
    final AdBannerManager manager;

    BannerCloseClickListener(AdBannerManager manager) {
        this.manager = manager;
    }
}
