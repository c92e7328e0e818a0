package com.evvalio.unlock.boss.client.obj;

public class NotificationBannerConfig {
    private String title;
    private String content;
    private String iconUrl;
    private String bannerUrl;
    private String openContent;
    private String createTime;
    private String startTime;
    private String endTime;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getOpenContent() {
        return openContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
