package com.evvalio.unlock.boss.obj;

/**
 * 各分享平台是否开启, "1" 开启
 */
public class NewSharePathInfo {
    private String weixin;
    private String qq;
    private String sina;
    private String weixinpal;
    private String qqspace;
    private String txweibo;

    public String getWeixin() {
        return weixin;
    }

    public String getQq() {
        return qq;
    }

    public String getSina() {
        return sina;
    }

    public String getWeixinpal() {
        return weixinpal;
    }

    public String getQqspace() {
        return qqspace;
    }

    public String getTxweibo() {
        return txweibo;
    }
}
