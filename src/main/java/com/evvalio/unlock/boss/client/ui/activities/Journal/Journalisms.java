package com.evvalio.unlock.boss.client.ui.activities.Journal;

import java.util.List;

/**
 * One row of the news feed: a news item of the news pool (title, author, date, up to three
 * thumbnails, url) or the partner ad put on top (showType "BANNER", mainImg, clickURL and the
 * show/click tracking URLs).
 */
public class Journalisms {
    private String title;
    private String author_name;
    private String date;
    private String url;
    private String thumbnail_pic_s;
    private String thumbnail_pic_s2;
    private String thumbnail_pic_s3;
    private String showType;
    private String mainImg;
    private String clickURL;
    private List<String> showFollowURL;
    private List<String> clickFollowURL;

    public String getTitle() {
        return title;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public String getDate() {
        return date;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbnail_pic_s() {
        return thumbnail_pic_s;
    }

    public String getThumbnail_pic_s2() {
        return thumbnail_pic_s2;
    }

    public String getThumbnail_pic_s3() {
        return thumbnail_pic_s3;
    }

    public String getShowType() {
        return showType;
    }

    public String getMainImg() {
        return mainImg;
    }

    public String getClickURL() {
        return clickURL;
    }

    public List<String> getShowFollowURL() {
        return showFollowURL;
    }

    public List<String> getClickFollowURL() {
        return clickFollowURL;
    }
}
