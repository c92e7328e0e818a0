/*
 * Forwards each page selection in the banner's ViewPager to the manager's showPage with the
 * selected position; scroll progress and scroll state changes are ignored.
 */
package com.jalvelio.adsdk.view.banner;

import android.support.v4.view.ViewPager;

/**
 * banner change listener
 */
class BannerPageChangeListener implements ViewPager.OnPageChangeListener {

    final AdBannerManager manager;

    BannerPageChangeListener(AdBannerManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        manager.showPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
