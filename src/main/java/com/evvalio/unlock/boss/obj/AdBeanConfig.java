package com.evvalio.unlock.boss.obj;

/**
 * 广告位里一个广告的配置: 广告商 ad_name, 广告 id, 类型 (banner 等), 权重 rate (同一位置之和为 100)
 */
public class AdBeanConfig {
    private String ad_name;
    private String ad_id;
    private String type;
    private int rate;

    public String getAd_name() {
        return ad_name;
    }

    public String getAd_id() {
        return ad_id;
    }

    public String getType() {
        return type;
    }

    public int getRate() {
        return rate;
    }
}
