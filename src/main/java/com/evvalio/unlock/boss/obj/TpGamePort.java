package com.evvalio.unlock.boss.obj;

/**
 * 游戏入口 (在线参数 tp_gameport)
 */
public class TpGamePort {
    private String logo;
    private String name;
    private String url;

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
