package com.evvalio.unlock.boss.obj;

import java.util.List;

/**
 * 任务的版本过滤配置: 渠道 fm, 版本 version, 与其广告列表 config
 */
public class VersionConfigClass {
    private List<VersionConfigFm> fm;
    private List<VersionConfigClassVersion> version;
    private List<com.evvalio.unlock.boss.client.obj.AdShowList> config;

    public List<VersionConfigFm> getFm() {
        return fm;
    }

    public List<VersionConfigClassVersion> getVersion() {
        return version;
    }

    public List<com.evvalio.unlock.boss.client.obj.AdShowList> getConfig() {
        return config;
    }
}
