package com.evvalio.unlock.boss.client.model.highPrice.entity;

import java.io.Serializable;

public class HighPriceTaskDataFormInput implements Serializable {
    private String name;
    private String type;
    private String value;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
