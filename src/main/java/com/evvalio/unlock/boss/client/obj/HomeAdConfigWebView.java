package com.evvalio.unlock.boss.client.obj;

import java.io.Serializable;

public class HomeAdConfigWebView implements Serializable {
    private String click;
    private String content;

    public String getClick() {
        return click;
    }

    public String getContent() {
        return content;
    }
}
