package com.jalbedor.sdk;

/**
 * One parsed ad reply: the banner page (url), its size, close button and click handling, and the trackers of
 * each download/install step ("～"-separated URLs).
 */
public class AdResponse {
    public String downloadstart;
    public String downloadcomplete;
    public String installstart;
    public String installcomplete;
    private String pvid;
    private String isShowCloseButton;
    private int isShow;
    private int isSmartShow;
    private String url;
    private String proverb;
    private int syncAfter;
    private int type;
    private String clickType;
    private String clickUrl;
    private String closeButtonLocation;
    private int bannerHeight;
    private int bannerWidth;
    private String webViewActivityCloseButtonLocation;
    private int webViewActivityHasHead;

    public void setPVID(String pvid) { this.pvid = pvid; }
    public String getPVID() { return pvid; }
    public void setIsShowCloseButton(String v) { isShowCloseButton = v; }
    public String getIsShowCloseButton() { return isShowCloseButton; }
    public void setIsShow(int v) { isShow = v; }
    public int getIsShow() { return isShow; }
    public void setIsSmartShow(int v) { isSmartShow = v; }
    public void setUrl(String v) { url = v; }
    public String getUrl() { return url; }
    public void setProverb(String v) { proverb = v; }
    public void setSyncAfter(int v) { syncAfter = v; }
    public int getSyncAfter() { return syncAfter; }
    public void setType(int v) { type = v; }
    public void setClickType(String v) { clickType = v; }
    public String getClickType() { return clickType; }
    public void setClickUrl(String v) { clickUrl = v; }
    public void setCloseButtonLocation(String v) { closeButtonLocation = v; }
    public void setBannerHeight(int v) { bannerHeight = v; }
    public int getBannerHeight() { return bannerHeight; }
    public void setBannerWidth(int v) { bannerWidth = v; }
    public void setWebViewActivityCloseButtonLocation(String v) { webViewActivityCloseButtonLocation = v; }
    public void setWebViewActivityHasHead(int v) { webViewActivityHasHead = v; }
}
