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

    /** turns to the next page (after the last, the first) and comes again after INTERVAL */
    @Override
    public void run() {
        int count = manager.pages.size();
        if (count > 1) {
            manager.banner.viewPager.setCurrentItem((manager.banner.viewPager.getCurrentItem() + 1) % count);
        }
        manager.handler.postDelayed(this, AdBannerManager.INTERVAL);
    }
}
