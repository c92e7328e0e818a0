package com.evvalio.unlock.boss.obj;

/**
 * 高价任务入口配置 (在线参数 ad_hy_hqb): type "1" 打开网页, "2" 公告页
 */
public class KyBean {
    private String type;
    private String image;
    private String merchantId;
    private String channelKey;
    private String url;
    private String title;

    public String getType() {
        return type;
    }

    public String getImage() {
        return image;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getChannelKey() {
        return channelKey;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
