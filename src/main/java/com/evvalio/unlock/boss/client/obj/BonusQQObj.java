package com.evvalio.unlock.boss.client.obj;

/**
 * A QQ group users are invited to: its number and the key that opens it in QQ.
 */
public class BonusQQObj {
    private String qq;
    private String qqKey;

    public BonusQQObj(String qq, String qqKey) {
        this.qq = qq;
        this.qqKey = qqKey;
    }

    public String getQq() {
        return qq;
    }

    public String getQqKey() {
        return qqKey;
    }
}
