package com.evvalio.unlock.boss.client.model.highPrice.entity;

import java.io.Serializable;

public class HighPriceTask implements Serializable {
    private String id;
    private String data;
    private String config;
    private String guildId;

    public String getId() {
        return id;
    }

    public String getData() {
        return data;
    }

    public String getConfig() {
        return config;
    }

    public String getGuildId() {
        return guildId;
    }

    public void setGuildId(String guildId) {
        this.guildId = guildId;
    }
}
