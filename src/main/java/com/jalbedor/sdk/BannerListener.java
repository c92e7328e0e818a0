package com.jalbedor.sdk;

/** What the app hears from a banner AdView. */
public interface BannerListener {
    void bannerClicked();

    void bannerClosed();

    void adpageClosed();

    void bannerShown(String info);

    void noAdFound();
}
