package com.evvalio.unlock.boss.client.integralwall;

/**
 * One offer wall as the server lists it: shown name, icon, tip text, the type IntegralWallLogic
 * opens it by, and the gain (thousandths of a yuan).
 */
public class WallObj {
    private String name;
    private int res;
    private String tips;
    private String type;
    private int gain;

    public WallObj(String name, int res, String tips, String type, int gain) {
        this.name = name;
        this.res = res;
        this.tips = tips;
        this.type = type;
        this.gain = gain;
    }

    public String getName() {
        return name;
    }

    public int getRes() {
        return res;
    }

    public String getTips() {
        return tips;
    }

    public String getType() {
        return type;
    }

    public int getGain() {
        return gain;
    }
}
