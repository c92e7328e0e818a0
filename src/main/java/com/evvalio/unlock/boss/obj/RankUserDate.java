package com.evvalio.unlock.boss.obj;

/**
 * 用户在排行榜上的名次与差额
 */
public class RankUserDate {
    private int rank;
    private double number;

    public int getRank() {
        return rank;
    }

    public double getNumber() {
        return number;
    }
}
