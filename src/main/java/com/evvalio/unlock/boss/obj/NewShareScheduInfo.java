package com.evvalio.unlock.boss.obj;

import java.util.List;

/**
 * 收徒分享配置 (在线参数 share_pupil)
 */
public class NewShareScheduInfo {
    private String image;
    private String icon;
    private String url;
    private String content;
    private List<NewSharePathInfo> path;

    public String getImage() {
        return image;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    public List<NewSharePathInfo> getPath() {
        return path;
    }
}
