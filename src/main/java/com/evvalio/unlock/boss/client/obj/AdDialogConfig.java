package com.evvalio.unlock.boss.client.obj;

import java.io.Serializable;

public class AdDialogConfig implements Serializable {
    private String title;
    private String content;
    private String link;
    private String click;
    private String image;
    private String bg;
    private int showCount;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getClick() {
        return click;
    }

    public String getImage() {
        return image;
    }

    public String getBg() {
        return bg;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }
}
