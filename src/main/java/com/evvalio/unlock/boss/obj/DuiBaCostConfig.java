package com.evvalio.unlock.boss.obj;

/**
 * 兑吧消费配置
 */
public class DuiBaCostConfig {
    private String url;

    public String getUrl() {
        return url;
    }
}
