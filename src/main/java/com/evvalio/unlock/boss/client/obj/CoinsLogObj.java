package com.evvalio.unlock.boss.client.obj;

public class CoinsLogObj {
    private int itemType;
    private String itemName;
    private long logTime;
    private int amount;

    public int getItemType() {
        return itemType;
    }

    public String getItemName() {
        return itemName;
    }

    public long getLogTime() {
        return logTime;
    }

    public int getAmount() {
        return amount;
    }
}
