package com.evvalio.unlock.boss.obj;

/**
 * 锁屏壁纸
 */
public class LockBgInfo {
    private String name;
    private String icon;
    private String url;

    public LockBgInfo(String name) {
        this.name = name;
    }

    public LockBgInfo(String name, String icon, String url) {
        this.name = name;
        this.icon = icon;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }
}
