package com.evvalio.unlock.boss.obj;

/**
 * 排行榜的一行
 */
public class RankingRowVo {
    private int rank;
    private double number;
    private int bonus;
    private int randomBonus;
    private String icon;
    private String loginName;
    private String nickName;

    public int getRank() {
        return rank;
    }

    public double getNumber() {
        return number;
    }

    public int getBonus() {
        return bonus;
    }

    public int getRandomBonus() {
        return randomBonus;
    }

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
