package com.zk.bannersdk;

import com.zk.bannersdk.net.HttpClient;

/** Reports a tap on the banner to one click tracker. */
final class TouchReportThread extends Thread {
    TouchReportThread(AdBannerView banner, String url) {
        this.banner = banner;
        this.clickUrl = url;
    }

    @Override
    public final void run() {
        HttpClient.requestUrl(clickUrl);
    }

    private final AdBannerView banner;
    private final String clickUrl;
}
