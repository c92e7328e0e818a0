package com.galribex.natives;

import com.galribex.util.obj.b;

/** One native ad as the app gets it: texts, image and icon with their sizes, and the network's ad object. */
public class NativeAdInfo {
    private b ration;
    private Object origin;
    private String id;
    private String adLogoFlag;
    private String adIconFlag;
    private String description;
    private String title;
    private String imageUrl;
    private int imageHeight;
    private int imageWidth;
    private String iconUrl;
    private int iconHeight;
    private int iconWidth;

    public void setRation(b ration) { this.ration = ration; }
    public void setOrigin(Object origin) { this.origin = origin; }
    public Object getOrigin() { return origin; }
    public void setId(String id) { this.id = id; }
    public String getId() { return id; }
    public void setAdLogoFlag(String v) { adLogoFlag = v; }
    public void setAdIconFlag(String v) { adIconFlag = v; }
    public void setDescription(String v) { description = v; }
    public String getDescription() { return description; }
    public void setTitle(String v) { title = v; }
    public String getTitle() { return title; }
    public void setImageUrl(String v) { imageUrl = v; }
    public String getImageUrl() { return imageUrl; }
    public void setImageHeight(int v) { imageHeight = v; }
    public void setImageWidth(int v) { imageWidth = v; }
    public void setIconUrl(String v) { iconUrl = v; }
    public String getIconUrl() { return iconUrl; }
    public void setIconHeight(int v) { iconHeight = v; }
    public void setIconWidth(int v) { iconWidth = v; }
}
