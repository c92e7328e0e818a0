package com.evvalio.unlock.boss.client.obj;

import java.io.Serializable;

public class ActivityCenterContentConfig implements Serializable {
    private String icon;
    private String name;
    private String desc;
    private String link;
    private int status;
    private String bonusUrl;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getLink() {
        return link;
    }

    public int getStatus() {
        return status;
    }

    public String getBonusUrl() {
        return bonusUrl;
    }
}
