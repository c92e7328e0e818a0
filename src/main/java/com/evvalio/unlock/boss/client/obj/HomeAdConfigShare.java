package com.evvalio.unlock.boss.client.obj;

import java.io.Serializable;

public class HomeAdConfigShare implements Serializable {
    private String click;
    private String shareContent;
    private String shareUrl;
    private String shareImage;

    public String getClick() {
        return click;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareImage() {
        return shareImage;
    }
}
