package com.evvalio.unlock.boss.obj;

/**
 * 按渠道过滤: eq / ne 为 ; 分隔的渠道
 */
public class VersionConfigFm {
    private String eq;
    private String ne;

    public String getEq() {
        return eq;
    }

    public String getNe() {
        return ne;
    }
}
