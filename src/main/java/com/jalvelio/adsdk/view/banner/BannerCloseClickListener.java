package com.jalvelio.adsdk.view.banner;

import android.view.View;
import android.view.ViewGroup;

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

    /** the close button: stop turning pages and take the banner off its layout */
    @Override
    public void onClick(View v) {
        manager.handler.removeCallbacks(manager.runnable);
        if (manager.banner.getParent() instanceof ViewGroup) {
            ((ViewGroup) manager.banner.getParent()).removeView(manager.banner);
        }
        if (manager.onAdListener != null) {
            manager.onAdListener.onClose();
        }
    }
}
