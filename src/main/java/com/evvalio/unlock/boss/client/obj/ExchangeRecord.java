package com.evvalio.unlock.boss.client.obj;

public class ExchangeRecord {
    private String icon;
    private String nickName;
    private String price;
    private String timeDifference;

    public String getIcon() {
        return icon;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPrice() {
        return price;
    }

    public String getTimeDifference() {
        return timeDifference;
    }
}
