/*
 * Shared constants for the SDK: a request endpoint, the version string that DspReqestJson sends as
 * app.ext.sdk, a debug flag, string keys for ad space ids and the app key, and strings for the
 * no-ad cases of inter, banner and carousel spaces.
 */
package com.selrivan.adsdk.utils;

//        常亮
public class Const {
    public static final String URL_APP = "http://ssp.adserver.example/jssdk/ssp/android/getAd.do";

//    SDK版本号
    public static final String SDK_VERSION = "1.3.0";
    public static final boolean APP_DEBUG = true;

//    广告位id
    public static final String MAINI_INTER="SPACE_ID_INTER";
    public static final String MAINI_ALLSCRE="SPACE_ID_ALLSCREEN";
    public static final String MAINI_BANNER="SPACE_ID_BANNER";
    public static final String MAINI_NATIVE="SPACE_ID_NATIVE";
    public static final String MAINI_APPKEY="APPKEY";
//    积分墙广告位的id
    public static final String WALL_INTEGERAL="SPACE_WALL_INTEGERAL";

//    无广告返回状态码
    public static final String MAINI_NOTYPE_INTER="SPACE_NO_SHOW_INTER";
    public static final String MAINI_NOTYPE_BANNER="SPACE_NO_SHOW_BNNNER";
    public static final String MAINI_NOTYPE_CAROUSEL="SPACE_NO_SHOW_CAROUSEL";//轮播图



  }
