package com.evvalio.unlock.boss.client.obj;

import java.io.Serializable;

public class NoticeMessage implements Serializable {
    private String content;
    private String urlTitle;
    private String detailUrl;
    private String startTime;
    private String endTime;

    public String getContent() {
        return content;
    }

    public String getUrlTitle() {
        return urlTitle;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
