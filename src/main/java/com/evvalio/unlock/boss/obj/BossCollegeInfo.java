package com.evvalio.unlock.boss.obj;

/**
 * 老板学院条目 (在线参数 boss_college)
 */
public class BossCollegeInfo {
    private String title;
    private String icon;
    private String content;
    private String qq;
    private String ad;

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getContent() {
        return content;
    }

    public String getQq() {
        return qq;
    }

    public String getAd() {
        return ad;
    }
}
