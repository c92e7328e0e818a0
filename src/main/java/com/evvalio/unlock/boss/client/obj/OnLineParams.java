package com.evvalio.unlock.boss.client.obj;

public class OnLineParams {
    private String key;
    private String value;
    private String channel;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getChannel() {
        return channel;
    }
}
