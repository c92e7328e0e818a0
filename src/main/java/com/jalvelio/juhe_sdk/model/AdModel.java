package com.jalvelio.juhe_sdk.model;

import org.json.JSONObject;

/**
 * 广告服务下发的一条广告 (al 里的一项): 广告位、来源、标题、图片、图标、落地页
 */
public class AdModel {
    private final String key;
    private final String id;
    private final String na;
    private final String title;
    private final String imageUrl;
    private final String iconUrl;
    private final String clickUrl;

    public AdModel(String key, JSONObject ad) {
        this.key = key;
        this.id = ad.optString("id");
        this.na = ad.optString("union", "jalvelio");
        this.title = ad.optString("tn", ad.optString("ti"));
        this.imageUrl = ad.optString("pic", ad.optString("pi"));
        this.iconUrl = ad.optString("icon");
        this.clickUrl = ad.optString("cu");
    }

    public String getKey() { return key; }
    public String getId() { return id; }
    public String getNa() { return na; }
    public String getTitle() { return title; }
    public String getImageUrl() { return imageUrl; }
    public String getIconUrl() { return iconUrl; }
    public String getClickUrl() { return clickUrl; }
}
