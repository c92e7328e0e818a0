package com.evvalio.unlock.boss.obj;

/**
 * 分享红包的用户
 */
public class ShareUser implements java.io.Serializable {
    private String icon;
    private String loginName;
    private String nickName;

    public String getIcon() {
        return icon;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getNickName() {
        return nickName;
    }
}
