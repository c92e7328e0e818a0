package com.zk.bannersdk;

import java.util.TimerTask;

/** The rotation tick: the next ad is shown on the banner's handler (msg 4), as views may only change there. */
final class ShowNextAdTask extends TimerTask {
    ShowNextAdTask(AdBannerView banner) {
        this.banner = banner;
    }

    @Override
    public final void run() {
        banner.handler.sendEmptyMessage(4);
    }

    private final AdBannerView banner;
}
