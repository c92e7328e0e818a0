package com.evvalio.unlock.boss.client.obj;

public class BonusQQObj {
    private String qq;
    private String qqKey;

    public String getQq() {
        return qq;
    }

    public String getQqKey() {
        return qqKey;
    }
}
