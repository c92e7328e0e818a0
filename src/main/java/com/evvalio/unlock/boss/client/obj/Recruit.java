package com.evvalio.unlock.boss.client.obj;

/**
 * A named amount (thousandths of a yuan) of the income/expenditure summary.
 */
public class Recruit {
    private String name;
    private int value;

    public Recruit(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
