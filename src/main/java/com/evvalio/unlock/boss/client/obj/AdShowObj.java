package com.evvalio.unlock.boss.client.obj;

public class AdShowObj {
    private String AdId;
    private int type;

    public String getAdId() {
        return AdId;
    }

    public int getType() {
        return type;
    }
}
