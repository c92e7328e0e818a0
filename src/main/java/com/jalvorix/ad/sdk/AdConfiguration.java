package com.jalvorix.ad.sdk;

/**
 * 一个广告位的请求配置: 广告位 id, 是否支持深链, 期望的图片尺寸, 信息流条数
 */
public class AdConfiguration {
    private final String codeId;
    private boolean supportDeepLink;
    private int imgAcceptedWidth;
    private int imgAcceptedHeight;
    private int adCount;

    public AdConfiguration(String codeId) {
        this.codeId = codeId;
    }

    public AdConfiguration setSupportDeepLink(boolean support) {
        this.supportDeepLink = support;
        return this;
    }

    public AdConfiguration setImgAcceptedSize(int width, int height) {
        this.imgAcceptedWidth = width;
        this.imgAcceptedHeight = height;
        return this;
    }

    public AdConfiguration setAdCount(int count) {
        this.adCount = count;
        return this;
    }

    public String getCodeId() { return codeId; }
    public boolean isSupportDeepLink() { return supportDeepLink; }
    public int getImgAcceptedWidth() { return imgAcceptedWidth; }
    public int getImgAcceptedHeight() { return imgAcceptedHeight; }
    public int getAdCount() { return adCount; }
}
