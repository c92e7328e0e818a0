package com.jalbedor.sdk;

/** The SDK's server addresses from the config list (burl: the banner ad request). */
public class URLListContent {
    public String burl;
    public String purl;
    public String rurl;
    public String hsburl;
    public String iurl;
    public String logurl;
    public long syncafter;
    public String popadurl;
    public String djs;
    public String feedbackurl;
}
