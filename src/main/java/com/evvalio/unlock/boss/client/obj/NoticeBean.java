package com.evvalio.unlock.boss.client.obj;

import java.io.Serializable;

public class NoticeBean implements Serializable {
    private String title;
    private String url;
    private String openUrl;
    private String describe;
    private String startTime;
    private String endTime;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public String getDescribe() {
        return describe;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
