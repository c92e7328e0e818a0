package com.evvalio.unlock.boss.client.obj;

public class RankingUser {
    private int rank;
    private String icon;
    private int number;
    private String nickName;
    private String loginName;

    public int getRank() {
        return rank;
    }

    public String getIcon() {
        return icon;
    }

    public int getNumber() {
        return number;
    }

    public String getNickName() {
        return nickName;
    }

    public String getLoginName() {
        return loginName;
    }
}
