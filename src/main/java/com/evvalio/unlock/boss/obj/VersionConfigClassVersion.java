package com.evvalio.unlock.boss.obj;

/**
 * 按版本过滤: eq / ne 为 ; 分隔的版本, gt / lt 为界
 */
public class VersionConfigClassVersion {
    private String eq;
    private String ne;
    private String gt;
    private String lt;

    public String getEq() {
        return eq;
    }

    public String getNe() {
        return ne;
    }

    public String getGt() {
        return gt;
    }

    public String getLt() {
        return lt;
    }
}
