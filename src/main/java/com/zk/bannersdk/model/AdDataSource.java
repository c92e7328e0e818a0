package com.zk.bannersdk.model;

import java.util.List;

/** The ads of one ad-server reply. */
public class AdDataSource {
    private final List<AdItem> ads;

    public AdDataSource(List<AdItem> ads) {
        this.ads = ads;
    }

    public List getAds() {
        return ads;
    }
}
