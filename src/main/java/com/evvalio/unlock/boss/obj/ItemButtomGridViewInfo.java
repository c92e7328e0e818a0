package com.evvalio.unlock.boss.obj;

/**
 * 活动中心底部格子
 */
public class ItemButtomGridViewInfo {
    private String content;
    private String image;
    private String openUrl;

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getOpenUrl() {
        return openUrl;
    }
}
