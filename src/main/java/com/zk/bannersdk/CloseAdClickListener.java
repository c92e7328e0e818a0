package com.zk.bannersdk;

import android.view.View;

/** The close button of the banner's image ad: the rotation stops, the ad goes and the host hears onClose. */
class CloseAdClickListener implements View.OnClickListener {
    CloseAdClickListener(AdBannerView banner) {
        this.banner = banner;
    }

    @Override
    public void onClick(View view) {
        if (banner.timer != null) banner.timer.cancel();
        banner.removeAllViews();
        if (banner.listener != null) banner.listener.onClose();
    }

    private final AdBannerView banner;
}
