package com.jalvelio.adsdk.view.banner;

/**
 * banner runnable
 */
class BannerManagerRunnable implements Runnable {

    /**
     * The manager this runnable works against; set once at construction and never replaced.
     */
    final AdBannerManager manager;

    BannerManagerRunnable(AdBannerManager manager) {
        this.manager = manager;
    }
}
