package com.evvalio.unlock.boss.client.obj;

import java.io.Serializable;
import java.util.List;

public class ActivityCenterConfig implements Serializable {
    private String ad_image;
    private String ad_link;
    private List<ActivityCenterContentConfig> contents;

    public String getAd_image() {
        return ad_image;
    }

    public String getAd_link() {
        return ad_link;
    }

    public List<ActivityCenterContentConfig> getContents() {
        return contents;
    }
}
