package com.evvalio.unlock.boss.obj;

/**
 * 手机应用市场
 */
public class PhoneMarket {
    private int lcon;
    private String name;
    private String marketPackage;

    public int getLcon() {
        return lcon;
    }

    public void setLcon(int lcon) {
        this.lcon = lcon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMarketPackage() {
        return marketPackage;
    }

    public void setMarketPackage(String marketPackage) {
        this.marketPackage = marketPackage;
    }
}
