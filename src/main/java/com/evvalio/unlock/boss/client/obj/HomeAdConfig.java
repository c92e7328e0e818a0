package com.evvalio.unlock.boss.client.obj;

import java.io.Serializable;

public class HomeAdConfig implements Serializable {
    private String title;
    private String content;
    private String openType;
    private String ad;
    private String startTime;
    private String endTime;
    private String icon;
    private String describe;
    private String click;
    private HomeAdConfigShare share;
    private HomeAdConfigWebView webView;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public String getAd() {
        return ad;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getIcon() {
        return icon;
    }

    public String getDescribe() {
        return describe;
    }

    public String getClick() {
        return click;
    }

    public HomeAdConfigShare getShare() {
        return share;
    }

    public HomeAdConfigWebView getWebView() {
        return webView;
    }
}
