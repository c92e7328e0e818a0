package com.jalvorix.ad.sdk.api.bean.ad;

/**
 * 广告位查询的回复
 */
public class AdResponse {
    private final AdPlacement placement;

    public AdResponse(AdPlacement placement) {
        this.placement = placement;
    }

    public AdPlacement getPlacement() {
        return placement;
    }
}
