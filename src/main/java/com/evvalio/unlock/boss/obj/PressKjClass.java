package com.evvalio.unlock.boss.obj;

/**
 * 新闻条目 (另一来源)
 */
public class PressKjClass {
    private String title;
    private String litpic;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getLitpic() {
        return litpic;
    }

    public String getUrl() {
        return url;
    }
}
