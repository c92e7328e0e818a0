package com.evvalio.unlock.boss.obj;

/**
 * 自有广告墙的一项
 */
public class TPOwnerADInfo {
    private String adID;
    private String picture;
    private String opentype;
    private String url;
    private String title;

    public String getAdID() {
        return adID;
    }

    public String getPicture() {
        return picture;
    }

    public String getOpentype() {
        return opentype;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
