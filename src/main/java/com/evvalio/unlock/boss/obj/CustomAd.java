package com.evvalio.unlock.boss.obj;

/**
 * 自有广告 (在线参数 customAd)
 */
public class CustomAd {
    private String adId;
    private String picture;
    private String url;

    public String getAdId() {
        return adId;
    }

    public String getPicture() {
        return picture;
    }

    public String getUrl() {
        return url;
    }
}
