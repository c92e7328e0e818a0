package com.evvalio.unlock.boss.client.obj;

public class MyPageAdConfig {
    private String ad_name;
    private String show;

    public String getAd_name() {
        return ad_name;
    }

    public String getShow() {
        return show;
    }
}
