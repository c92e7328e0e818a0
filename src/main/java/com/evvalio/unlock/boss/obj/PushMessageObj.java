package com.evvalio.unlock.boss.obj;

/**
 * 一条推送: 起止时间, 样式 frametype ("text" 或图片), 文案与链接
 */
public class PushMessageObj {
    private String startTime;
    private String endTime;
    private String frametype;
    private String title;
    private String content;
    private String click;
    private String link;
    private String opentype;
    private String bg;
    private String iconUrl;
    private String bannerUrl;

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getFrametype() {
        return frametype;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getClick() {
        return click;
    }

    public String getLink() {
        return link;
    }

    public String getOpentype() {
        return opentype;
    }

    public String getBg() {
        return bg;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }
}
