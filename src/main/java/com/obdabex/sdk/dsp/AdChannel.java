package com.obdabex.sdk.dsp;

public enum AdChannel {
    GDT(1),
    Baidu(2),
    Obdabex(3);
    private int value;

    public int getValue() {
        return value;
    }

    private AdChannel(int value) {
        this.value = value;
    }

    /**
     * Any type other than 1 to 3 falls back to Obdabex. This is an instance method, so it needs an
     * existing constant to call it on.
     */
    public AdChannel createChannel(int type){
        switch (type) {
            case 1:
                return GDT;
            case 2:
                return Baidu;
            case 3:
                return Obdabex;
        }
        return Obdabex;
    }
}
