// Stand-in for an offer-wall SDK: show opens one plain placeholder page (a dialog), or nothing when the system property
// stubs.ads.nofill names "wall"; no offers or points come from any server. Not the vendor's code.
// (Datouniao offer wall)
package com.datouniao.AdPublisher;

import android.app.Dialog;

import stubs.ads.StubAds;

public class AppConnect {
    private final AppConfig config;
    private Dialog wall;

    private AppConnect(AppConfig config) {
        this.config = config;
    }

    public static AppConnect getInstance(AppConfig config) {
        return new AppConnect(config);
    }

    public void ShowAdsOffers() {
        wall = StubAds.showWall(config.ctx, "Datouniao offer wall " + config.appId);
    }

    public void close() {
        if (wall != null) {
            wall.dismiss();
            wall = null;
        }
    }
}
