package com.evvalio.unlock.boss.obj;

/**
 * 兑吧消费配置
 */
public class DuiBaCostConfig {
    private String url;
    private String name;
    private String icon;

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
