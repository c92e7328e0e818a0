package com.evvalio.unlock.boss.obj;

/**
 * 锁屏壁纸
 */
public class LockBgInfo {
    private String name;
    private String icon;
    private String url;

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
