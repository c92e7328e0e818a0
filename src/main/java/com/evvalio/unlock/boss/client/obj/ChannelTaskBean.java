package com.evvalio.unlock.boss.client.obj;

/**
 * One row of the easy-money / union task lists: icon (resource or URL), name, price, hint and
 * star rating.
 */
public class ChannelTaskBean {
    private int iconRes;
    private String name;
    private int price;
    private String hint;
    private int starNums;
    private String iconUrl;

    public ChannelTaskBean(int iconRes, String name, int price, String hint, int starNums, String iconUrl) {
        this.iconRes = iconRes;
        this.name = name;
        this.price = price;
        this.hint = hint;
        this.starNums = starNums;
        this.iconUrl = iconUrl;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public String getHint() {
        return hint;
    }

    public int getStarNums() {
        return starNums;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
