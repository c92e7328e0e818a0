package com.evvalio.unlock.boss.obj;

/**
 * 新闻条目
 */
public class PressClass {
    private String title;
    private String thumbnail_pic_s;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getThumbnail_pic_s() {
        return thumbnail_pic_s;
    }

    public String getUrl() {
        return url;
    }
}
