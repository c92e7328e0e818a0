package com.evvalio.unlock.boss.client.obj;

import java.io.Serializable;

public class Order implements Serializable {
    private String goods;
    private String name;
    private int price;
    private int status;
    private String iconUrl;
    private String createDate;
    private String alipayId;
    private String errorMessage;

    public String getGoods() {
        return goods;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getAlipayId() {
        return alipayId;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
