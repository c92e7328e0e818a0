/*
 * Picks one advertisement entry from a remotely configured list and hands it to the matching ad
 * helper for display. getLocation reads a JSON list of LocationConfig through getLocationConfig
 * and keeps its last entry. CurrentNeedShowAd then makes a weighted random draw over that entry's
 * ad list. Each of the three show methods runs this read-and-draw again on every call and switches
 * on the chosen entry's ad_name: showAdView for banner or native slots, showAdFullView for
 * full-screen slots, and showScreenAdView for the lock screen, where show and click events are
 * also recorded. Every call goes through the one lazily created shared instance.
 */
package com.evvalio.unlock.boss.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evvalio.unlock.boss.client.ui.views.imageIndicator.ScreenView;
import com.evvalio.unlock.boss.client.utils.log.LockAdLogUtils;
import com.evvalio.unlock.boss.lock.ui.activities.BossLockerMainActivity;
import com.evvalio.unlock.boss.obj.AdBeanConfig;
import com.evvalio.unlock.boss.obj.BossLogInfo;
import com.evvalio.unlock.boss.obj.LocationConfig;
import com.google.gson.reflect.TypeToken;
import com.obvelia.ad.AdListener;
import com.obvelia.ad.TP_ADHUBUtil;
import com.obvelia.ad.TP_DIANKAIUtil;
import com.obvelia.ad.TP_GDTAdUtil;
import com.obvelia.ad.TP_JIEKUAdUtil;
import com.obvelia.ad.TP_KDXFAdUtil;
import com.obvelia.ad.TP_KYAdUtil;
import com.obvelia.ad.TP_KYYsUtil;
import com.obvelia.ad.TP_OWNERAdUtil;
import com.obvelia.ad.TP_SANLIULINGUtil;
import com.obvelia.ad.TP_SNMIUtil;
import com.obvelia.ad.TP_WANZHUAN_Util;
import com.obvelia.ad.TP_YUMI_Util;
import com.obvelia.common.utils.GsonUtils;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 描述：计算概率，返回应该展示哪个广告
 */
public class ADRateUtils {

    /**
     * Single shared instance, created on the first getInstance call and reused after that.
     */
    private static ADRateUtils adRateUtils;
    private LinearLayout.LayoutParams kdxfAdlayoutParams;

    /**
     * Divisor applied to each running total in CurrentNeedShowAd. The check that the rates sum to
     * 100 uses the undivided total, while the draw always falls in 0 to 99. With this at 1, the
     * thresholds therefore span exactly the range of the draw.
     */
    private static final int AccuracyRate=1;


    /**
     * Creates the shared instance on first use. The show methods also reach their helpers through
     * this accessor rather than through this, so they all work on the same object.
     */
    public static ADRateUtils getInstance(){
        if(adRateUtils ==null){
            adRateUtils =new ADRateUtils();
        }
        return adRateUtils;
    }


    /**
     * Fetches the online parameter stored under YmConfig and parses it as a JSON array of
     * LocationConfig. getLocation is the only shown caller, and it reduces the list to a single
     * entry.
     */
    public List<LocationConfig> getLocationConfig(Context context, String YmConfig){
        // Reads the raw string for the key from the Umeng online configuration agent. The key
        // comes unchanged from the YmConfig argument of each show method.
        String json = OnlineConfigAgent.getInstance().getConfigParams(context, YmConfig);
        List<LocationConfig> locationConfig = null;
        try {
            // The anonymous TypeToken subclass keeps the generic element type at runtime, so the
            // parser builds a List of LocationConfig rather than a list of untyped maps.
            locationConfig = GsonUtils.loadAs(json,
                    new TypeToken<List<LocationConfig>>() {
                    }.getType());
        }catch (Exception e){

        }
        // A parse failure is caught and leaves this null. getLocation and the show methods treat
        // that the same as no configuration, so nothing is displayed.
        return locationConfig;
    }

    /**
     * 获取当前的LocationConfig
     * @param context 上下文参数
     * @param YmConfig 友盟在线配置
     * @return 经过筛选的location
     */
    public LocationConfig getLocation(Context context, String YmConfig){
        LocationConfig locationConfig=null;
        // Goes through the shared instance, which is the same object as this.
        List<LocationConfig> list=ADRateUtils.getInstance().getLocationConfig(context,YmConfig);
        if(list!=null){
            // The loop overwrites the variable on each pass, so the result is the last element of
            // the list. For a list of three configs the third is returned; a null or empty list
            // leaves the result null.
            for(int i=0;i<list.size();i++){
                locationConfig=list.get(i);
            }
        }
        return locationConfig;
    }


//    返回当前需要展示的广告
    public AdBeanConfig CurrentNeedShowAd(LocationConfig locationConfig){
        // A null config, a missing ad list and an empty ad list all end at the null return at the
        // bottom, which makes every show method skip display.
        if(locationConfig!=null){
            List<AdBeanConfig> adBeanList = locationConfig.getAdList();
            if(adBeanList!=null && !adBeanList.isEmpty()){
                // With a single entry the rate is never read, so that entry is chosen even when
                // its rate is 0 or differs from 100.
                if(adBeanList.size()==1){
                    return adBeanList.get(0);
                }else {
                    // Running total of rates, used for the thresholds and for the sum check below.
                    int num=0;
                    // Each entry maps to the running total of rates up to and including it.
                    // For example, rates 30, 50 and 20 give thresholds 30, 80 and 100.
                    // Entries that share an ad_name keep their own slots.
                    Map<AdBeanConfig,Integer> thresholds= new IdentityHashMap<>();
                    // Thresholds are built in list order. That order matters because the scan
                    // below returns the first entry whose threshold exceeds the draw.
                    for(AdBeanConfig bean:adBeanList){
                        num+=bean.getRate();
                        // With AccuracyRate at 1, the stored value is the plain running total.
                        thresholds.put(bean,num/AccuracyRate);
                    }

                    // The rates must sum to exactly 100, or no ad is chosen. For example, rates
                    // 30, 50 and 10 total 90 and return null, and rates 60 and 60 total 120 and
                    // return null as well.
                    if(num!=100){
                        return null;
                    }

                    // A new Random is created on each call, so consecutive picks are independent
                    // draws.
                    Random random=new Random();
                    // r is uniform over 0 to 99, which matches the 100-point total checked above.
                    int r=random.nextInt(100);

                    // First-match scan over thresholds 30, 80 and 100: r = 29 picks the first
                    // entry, r = 30 picks the second because 30 > 30 is false, and r = 99 picks
                    // the third. An entry with rate 0 shares the threshold of the entry before it,
                    // so the earlier entry always wins and the zero-rate entry is never chosen.
                    // The last threshold is 100 and r is at most 99, so this scan always returns
                    // an entry once the sum check has passed.
                    for(AdBeanConfig bean:adBeanList){
                        if(thresholds.get(bean)>r){
                            return bean;
                        }
                    }

                }
            }
        }
        // Reached for a null config or an empty ad list. In both cases the callers show nothing.
        return null;
    }


    /**
     * 显示广告bannerad
     * @param context　上下文参数
     * @param adcontainer　广告容器
     * @param imageview　开屏广告
     * @param YmConfig　配置key
     * @param adListener　回调
     */
    public void showAdView(Activity context, ViewGroup adcontainer,
                              View imageview, String YmConfig, AdListener adListener){

        // Every call re-reads the online parameter and draws again. Two consecutive calls with the
        // same key can therefore pick different networks.
        AdBeanConfig adbean=ADRateUtils.getInstance().CurrentNeedShowAd(ADRateUtils.getInstance().getLocation(
                context,YmConfig));

        // When no entry is picked, nothing is added to adcontainer and this method never invokes
        // adListener.
        if(adbean!=null){
            // The ad_name strings are matched exactly, case included. Any name not listed falls to
            // default and shows nothing.
            switch (adbean.getAd_name()){
                case "GDTA"://广点通a
                    new TP_GDTAdUtil().showGDTbanner(context,adcontainer,adbean.getAd_id(),
                            adListener);
                    break;
                case "GDTB"://广点通b
                    new TP_GDTAdUtil().showSimpleMMAdView(context,adbean.getAd_id(),adcontainer,
                            adListener);
                    break;
                case "KY"://凯源
                    // Only the exact type "banner" takes the banner helper. Any other type value
                    // goes to the second helper.
                    if(adbean.getType().equals("banner")){
                        new TP_KYAdUtil().showKYAdBanner(adbean.getAd_id(),context, adcontainer,
                                adListener);
                    }else {
                        new TP_KYYsUtil().showKYAdView(context,adbean.getAd_id(), adcontainer,
                                adListener);
                    }
                    break;
                case "KDXF"://科大讯飞
                    if(adbean.getType().equals("banner")) {
                        new TP_KDXFAdUtil().showKDXFBanner(adbean.getAd_id(), adcontainer,
                                context, adListener);
                    }else {
                        new TP_KDXFAdUtil().showNativeAdView(context,adbean.getAd_id(), adcontainer,
                                null,adListener);
                    }
                    break;
                case "SLL"://三流凌
                    if(adbean.getType().equals("banner")) {
                        TP_SANLIULINGUtil.getInstance().showSanLiuLinNative(context, adbean
                                .getAd_id(), adcontainer, adListener);
                    }
                    else {
                        TP_SANLIULINGUtil.getInstance().showSanLiuLinNativeold(context, adbean
                                .getAd_id(), adcontainer, adListener);
                    }
                    break;
                case "SM"://神马
                    // For SM, and likewise WANZHUAN below, only the "banner" type shows anything.
                    // Other types leave the container untouched and give adListener no call from
                    // here.
                    if(adbean.getType().equals("banner")) {
                        new TP_SNMIUtil().showSMBanner(adbean.getAd_id(),context, adListener,
                                adcontainer);
                    }
                    break;
                case "DK"://点窟
                    if(adbean.getType().equals("banner")) {
                        TP_DIANKAIUtil.getInstance().ShowDKBanner(adcontainer,context,adbean
                                .getAd_id(),adListener);
                    } else{
                        TP_DIANKAIUtil.getInstance().ShowDKNative(adcontainer,context,adbean
                                .getAd_id(),adListener);
                    }
                    break;
                case "GDTV"://广点通视频
                    new TP_GDTAdUtil().showGDTVideoAd(context,adcontainer,adbean.getAd_id(),
                            adListener);
                    break;
                case "YUMI"://yumi广告
                    TP_YUMI_Util.getInstance().showYUMI_NativeAd(context,adcontainer,adbean.getAd_id()
                            ,adListener);
                    break;
                case "JIEKU"://杰酷广告
                    TP_JIEKUAdUtil.getInstance().showJKADParams(context,adbean.getAd_id(),adcontainer,
                            adListener);
                    break;
                case "ADHUB"://adhub
                    if(adbean.getType().equals("banner")){
                        // Of all the cases, only ADHUB's banner call takes the extra literal
                        // "rate" as an argument ahead of the container.
                        TP_ADHUBUtil.getInstance().showADHUB_bannerAd(context,"rate",adcontainer,
                                adbean.getAd_id(),adListener);
                    }else {
                        TP_ADHUBUtil.getInstance().showADHUB_nativeAd(context,adcontainer,adbean
                                .getAd_id(),adListener);
                    }
                    break;
                case "WANZHUAN"://玩赚
                    if(adbean.getType().equals("banner")){
                        TP_WANZHUAN_Util.getInstance().showBanner(context,adcontainer,adbean.getAd_id()
                                ,adListener);
                    }
                    break;
                // Names with no case here, such as "GDT" or "bosslocker" that the other show
                // methods handle, display nothing in this slot.
                default:
                    break;
            }
        }

    }


    /**
     * 显示全屏广告
     * @param context　上下文参数
     * @param adcontainer　广告容器
     * @param imageview　开屏广告
     * @param YmConfig　配置key
     * @param adListener　回调
     */
    public void showAdFullView(Activity context, ViewGroup adcontainer,
                               ImageView imageview, String YmConfig, AdListener adListener){

        // Performs the same fresh read and draw as showAdView. Only three names are handled here,
        // so any other name drawn for a full-screen slot yields no display.
        AdBeanConfig adbean=ADRateUtils.getInstance().CurrentNeedShowAd(ADRateUtils.getInstance().getLocation(
                context,YmConfig));

        if(adbean!=null){
            switch (adbean.getAd_name()){
                // Unlike the other two cases, this call receives imageview and is not given the
                // entry's ad id.
                case "GDTB"://广点通全屏
                    TP_GDTAdUtil.getInstance().showGDTSplashAd(context,adcontainer,imageview,adListener);
                    break;
                case "bosslocker":
                    // Passes the entry's ad id, the container and the listener to the helper
                    // reached through its getinstance accessor.
                    TP_OWNERAdUtil.getinstance().showTPADParams(context,adbean.getAd_id(),adcontainer,
                                        adListener);
                    break;
                case "ADHUB":
                    TP_ADHUBUtil.getInstance().showADHUB_splashAd(context,adcontainer,adbean.getAd_id()
                            ,adListener);
                    break;
                // Unknown names leave the container empty without calling adListener.
                default:
                    break;
            }
        }

    }



    /**
     * Lock-screen placement. The method draws an entry, writes a show record for most networks,
     * then has ScreenLookUtils fill a new ScreenView inside adcontainer. Interaction hooks coming
     * back from ScreenLookUtils are turned into click records and forwarded to bosslogCallback.
     */
    public void showScreenAdView(final BossLockerMainActivity context, final ViewGroup adcontainer, String YmConfig, final
                            ScreenLookUtils.Callback callback,final BosslogCallback bosslogCallback) {
        // A new ScreenView is created on every call, before the draw. It is handed to whichever
        // ScreenLookUtils setter the switch selects.
        ScreenView screenView=new ScreenView(context);
        // Uses the same per-call read and weighted draw as the other show methods.
        AdBeanConfig adbean = ADRateUtils.getInstance().CurrentNeedShowAd(ADRateUtils.getInstance().getLocation(
                context, YmConfig));
        // When no entry is drawn, this method writes no record and builds no view.
        if(adbean!=null){
            switch (adbean.getAd_name()){
                // The GDT, GDTV, SLL, YUMI and KY branches share one pattern. Each first saves a
                // "show" record with the network name, the ad id and an empty label, then wires
                // four hooks that save "click" records labelled refresh, enter, title or picture.
                case "GDT"://广点通
                    // The record carries the action "show", the network name, the ad id, an empty
                    // label and the current time in milliseconds.
                    BossLogInfo gdtShowLog=BossLockLogUtils.getInstance(context)
                            .saveBossLogInfo("show","GDT",adbean
                                    .getAd_id(),"",System.currentTimeMillis());
                    // The show record is written to the local log file at once. Click records, by
                    // contrast, go only to bosslogCallback.
                    LockAdLogUtils.getInstance(context).writeToLocalLogFile(gdtShowLog);
                    // The setter receives the ad id, the activity, the fresh ScreenView and the
                    // container. The anonymous Callback is where user interactions come back.
                    new ScreenLookUtils().setScreenGTDADBean(adbean.getAd_id(),context,screenView,
                            adcontainer, new ScreenLookUtils.Callback() {
                        @Override
                        public void oncallback() {
                            // Each hook checks bosslogCallback for null. Passing null still
                            // displays the ad and writes the show record, but every click record
                            // is dropped.
                            if(bosslogCallback!=null){
                                BossLogInfo clickLog=BossLockLogUtils.getInstance(context)
                                        .saveBossLogInfo("click","GDT",adbean
                                                .getAd_id(),"refresh",System.currentTimeMillis());
                                // Refresh clicks are forwarded with an empty status, while enter
                                // and title clicks carry "OK".
                                bosslogCallback.oncallback(clickLog,"","","");
                            }
                        }

                        @Override
                        public void onkanCallback(String url, String title) {//广点通广告仅仅可以计算点击
                            if(bosslogCallback!=null){
                                BossLogInfo clickLog=BossLockLogUtils.getInstance(context)
                                        .saveBossLogInfo("click","GDT",adbean
                                                .getAd_id(),"enter",System.currentTimeMillis());
                                // Enter clicks are forwarded with status "OK" and with an empty
                                // url and title, even though the hook receives both.
                                bosslogCallback.oncallback(clickLog,"","","OK");
                            }
                        }

                        @Override
                        public void onTitle(String url, String title) {
                            if(bosslogCallback!=null){
                                BossLogInfo clickLog=BossLockLogUtils.getInstance(context)
                                        .saveBossLogInfo("click","GDT",adbean
                                                .getAd_id(),"title",System.currentTimeMillis());
                                bosslogCallback.oncallback(clickLog,"","","OK");
                            }
                        }

                        @Override
                        public void onContent(String url, String title) {
                            if(bosslogCallback!=null){
                                // Both branches save the same "picture" record and differ only in
                                // the forwarded status: "OK" when the title argument equals "OK",
                                // and empty otherwise. title must be non-null here, because equals
                                // is called on it.
                                if(title.equals("OK")){
                                    BossLogInfo clickLog=BossLockLogUtils.getInstance(context)
                                            .saveBossLogInfo("click","GDT",adbean
                                                    .getAd_id(),"picture",System.currentTimeMillis());
                                    bosslogCallback.oncallback(clickLog,"","","OK");
                                }else {
                                    BossLogInfo clickLog=BossLockLogUtils.getInstance(context)
                                            .saveBossLogInfo("click","GDT",adbean
                                                    .getAd_id(),"picture",System.currentTimeMillis());
                                    bosslogCallback.oncallback(clickLog,"","","");
                                }
                            }
                        }
                    });
                    break;
                // GDTV follows the GDT pattern, with its own name in every record and the video
                // setter in place of the plain one.
                case "GDTV":
                    BossLogInfo gdtvShowLog=BossLockLogUtils.getInstance(context)
                            .saveBossLogInfo("show","GDTV",adbean
                                    .getAd_id(),"",System.currentTimeMillis());
                    LockAdLogUtils.getInstance(context).writeToLocalLogFile(gdtvShowLog);
                    new ScreenLookUtils().setScreenGTDVideoBean(adbean.getAd_id(),context,screenView,
                            adcontainer, new ScreenLookUtils.Callback() {
                        @Override
                        public void oncallback() {
                            if(bosslogCallback!=null){
                                BossLogInfo clickLog=BossLockLogUtils.getInstance(context)
                                        .saveBossLogInfo("click","GDTV",adbean
                                                .getAd_id(),"refresh",System.currentTimeMillis());
                                bosslogCallback.oncallback(clickLog,"","","");
                            }
                        }

                        @Override
                        public void onkanCallback(String url, String title) {//广点通广告仅仅可以计算点击
                            if(bosslogCallback!=null){
                                BossLogInfo clickLog=BossLockLogUtils.getInstance(context)
                                        .saveBossLogInfo("click","GDTV",adbean
                                                .getAd_id(),"enter",System.currentTimeMillis());
                                bosslogCallback.oncallback(clickLog,"","","OK");
                            }
                        }

                        @Override
                        public void onTitle(String url, String title) {
                            if(bosslogCallback!=null){
                                BossLogInfo clickLog=BossLockLogUtils.getInstance(context)
                                        .saveBossLogInfo("click","GDTV",adbean
                                                .getAd_id(),"title",System.currentTimeMillis());
                                bosslogCallback.oncallback(clickLog,"","","OK");
                            }
                        }

                        @Override
                        public void onContent(String url, String title) {
                            if(bosslogCallback!=null){
                                if(title.equals("OK")){
                                    BossLogInfo clickLog=BossLockLogUtils.getInstance(context)
                                            .saveBossLogInfo("click","GDTV",adbean
                                                    .getAd_id(),"picture",System.currentTimeMillis());
                                    bosslogCallback.oncallback(clickLog,"","","OK");
                                }else {
                                    BossLogInfo clickLog=BossLockLogUtils.getInstance(context)
                                            .saveBossLogInfo("click","GDTV",adbean
                                                    .getAd_id(),"picture",System.currentTimeMillis());
                                    bosslogCallback.oncallback(clickLog,"","","");
                                }
                            }
                        }
                    });
                    break;
                // SLL follows the same pattern, but its setter takes the activity before the ad
                // id.
                case "SLL":
                    BossLogInfo sllShowLog=BossLockLogUtils.getInstance(context)
                            .saveBossLogInfo("show","SLL",adbean
                                    .getAd_id(),"",System.currentTimeMillis());
                    LockAdLogUtils.getInstance(context).writeToLocalLogFile(sllShowLog);
                    new ScreenLookUtils().setScreenSLLADBean(context,adbean.getAd_id(),screenView,
                            adcontainer, new ScreenLookUtils.Callback() {
                        @Override
                        public void oncallback() {
                            if(bosslogCallback!=null){
                                BossLogInfo clickLog=BossLockLogUtils.getInstance(context)
                                        .saveBossLogInfo("click","SLL",adbean
                                                .getAd_id(),"refresh",System.currentTimeMillis());
                                bosslogCallback.oncallback(clickLog,"","","");
                            }
                        }

                        @Override
                        public void onkanCallback(String url, String title) {
                            if(bosslogCallback!=null){
                                BossLogInfo clickLog=BossLockLogUtils.getInstance(context)
                                        .saveBossLogInfo("click","SLL",adbean
                                                .getAd_id(),"enter",System.currentTimeMillis());
                                bosslogCallback.oncallback(clickLog,"","","OK");
                            }
                        }

                        @Override
                        public void onTitle(String url, String title) {
                            if(bosslogCallback!=null){
                                BossLogInfo clickLog=BossLockLogUtils.getInstance(context)
                                        .saveBossLogInfo("click","SLL",adbean
                                                .getAd_id(),"title",System.currentTimeMillis());
                                bosslogCallback.oncallback(clickLog,"","","OK");
                            }
                        }

                        @Override
                        public void onContent(String url, String title) {
                            if(bosslogCallback!=null){
                                if(title.equals("OK")){
                                    BossLogInfo clickLog=BossLockLogUtils.getInstance(context)
                                            .saveBossLogInfo("click","SLL",adbean
                                                    .getAd_id(),"picture",System.currentTimeMillis());
                                    bosslogCallback.oncallback(clickLog,"","","OK");
                                }else {
                                    BossLogInfo clickLog=BossLockLogUtils.getInstance(context)
                                            .saveBossLogInfo("click","SLL",adbean
                                                    .getAd_id(),"picture",System.currentTimeMillis());
                                    bosslogCallback.oncallback(clickLog,"","","");
                                }
                            }
                        }
                    });
                    break;
                // YUMI follows the same pattern through its own setter, with the ad id first.
                case "YUMI":
                    BossLogInfo yumiShowLog=BossLockLogUtils.getInstance(context)
                            .saveBossLogInfo("show","YUMI",adbean
                                    .getAd_id(),"",System.currentTimeMillis());
                    LockAdLogUtils.getInstance(context).writeToLocalLogFile(yumiShowLog);
                    new ScreenLookUtils().setScreenYMIAd(adbean.getAd_id(),context,screenView,
                            adcontainer, new ScreenLookUtils.Callback() {
                        @Override
                        public void oncallback() {
                            if(bosslogCallback!=null){
                                BossLogInfo clickLog=BossLockLogUtils.getInstance(context)
                                        .saveBossLogInfo("click","YUMI",adbean
                                                .getAd_id(),"refresh",System.currentTimeMillis());
                                bosslogCallback.oncallback(clickLog,"","","");
                            }
                        }

                        @Override
                        public void onkanCallback(String url, String title) {
                            if(bosslogCallback!=null){
                                BossLogInfo clickLog=BossLockLogUtils.getInstance(context)
                                        .saveBossLogInfo("click","YUMI",adbean
                                                .getAd_id(),"enter",System.currentTimeMillis());
                                bosslogCallback.oncallback(clickLog,"","","OK");
                            }
                        }

                        @Override
                        public void onTitle(String url, String title) {
                            if(bosslogCallback!=null){
                                BossLogInfo clickLog=BossLockLogUtils.getInstance(context)
                                        .saveBossLogInfo("click","YUMI",adbean
                                                .getAd_id(),"title",System.currentTimeMillis());
                                bosslogCallback.oncallback(clickLog,"","","OK");
                            }
                        }

                        @Override
                        public void onContent(String url, String title) {
                            if(bosslogCallback!=null){
                                if(title.equals("OK")){
                                    BossLogInfo clickLog=BossLockLogUtils.getInstance(context)
                                            .saveBossLogInfo("click","YUMI",adbean
                                                    .getAd_id(),"picture",System.currentTimeMillis());
                                    bosslogCallback.oncallback(clickLog,"","","OK");
                                }else {
                                    BossLogInfo clickLog=BossLockLogUtils.getInstance(context)
                                            .saveBossLogInfo("click","YUMI",adbean
                                                    .getAd_id(),"picture",System.currentTimeMillis());
                                    bosslogCallback.oncallback(clickLog,"","","");
                                }
                            }
                        }
                    });
                    break;
                // GX takes no ad id from the config. Its show record and its click records all use
                // the label "SHgaoxin" and a fixed address string in place of an id.
                case "GX":
                    BossLogInfo gxShowLog=BossLockLogUtils.getInstance(context)
                            .saveBossLogInfo("show","SHgaoxin",
                                    "http://2345api.dfshurufa.com/top/laobansuoping","",System.currentTimeMillis());
                    LockAdLogUtils.getInstance(context).writeToLocalLogFile(gxShowLog);
                    // This setter takes no ad id; only the activity, view, container and hooks are
                    // passed.
                    new ScreenLookUtils().setScreenGXADBean(context,screenView,adcontainer,
                            new ScreenLookUtils.Callback() {//高新广告
                                @Override
                                public void oncallback() {
                                    if(bosslogCallback!=null){
                                        BossLogInfo clickLog=BossLockLogUtils.getInstance(context)
                                                .saveBossLogInfo("click","SHgaoxin",
                                                        "http://2345api.dfshurufa.com/top/laobansuoping","refresh",System.currentTimeMillis());
                                        bosslogCallback.oncallback(clickLog,"","","");
                                    }
                                }

                                @Override
                                public void onkanCallback(String url, String title) {
                                    if(bosslogCallback!=null){
                                        BossLogInfo clickLog=BossLockLogUtils.getInstance(context)
                                                .saveBossLogInfo("click","SHgaoxin",
                                                        "http://2345api.dfshurufa.com/top/laobansuoping","enter",System.currentTimeMillis());
                                        // Unlike the other networks, GX forwards the url and title
                                        // received by the hook, so the caller learns what was
                                        // clicked.
                                        bosslogCallback.oncallback(clickLog,url,title,"OK");
                                    }
                                }

                                @Override
                                public void onTitle(String url, String title) {
                                    if(bosslogCallback!=null){
                                        BossLogInfo clickLog=BossLockLogUtils.getInstance(context)
                                                .saveBossLogInfo("click","SHgaoxin",
                                                        "http://2345api.dfshurufa.com/top/laobansuoping","title",System.currentTimeMillis());
                                        bosslogCallback.oncallback(clickLog,url,title,"OK");
                                    }
                                }

                                @Override
                                public void onContent(String url, String title) {
                                    if(bosslogCallback!=null){
                                        BossLogInfo clickLog=BossLockLogUtils.getInstance(context)
                                                .saveBossLogInfo("click","SHgaoxin",
                                                        "http://2345api.dfshurufa.com/top/laobansuoping","picture",System.currentTimeMillis());
                                        bosslogCallback.oncallback(clickLog,url,title,"OK");
                                    }
                                }
                            });
                    break;
                // This branch writes no show record. The hooks passed in are empty, and
                // bosslogCallback goes straight to the setter together with the whole adbean
                // rather than only its id, so this method itself records nothing for this name.
                case "bosslocker":
                    new ScreenLookUtils().setScreenBosslockerad(adbean,context,screenView,adcontainer,
                            new ScreenLookUtils.Callback() {//老板锁屏自家广告点击统计
                                @Override
                                public void oncallback() {

                                }

                                @Override
                                public void onkanCallback(String url, String title) {

                                }

                                @Override
                                public void onTitle(String url, String title) {

                                }

                                @Override
                                public void onContent(String url, String title) {

                                }
                            },bosslogCallback);
                    break;
                // KY follows the same pattern and, like SLL, passes the activity before the ad id.
                case "KY":
                    BossLogInfo kyShowLog=BossLockLogUtils.getInstance(context)
                            .saveBossLogInfo("show","KY",adbean
                                    .getAd_id(),"",System.currentTimeMillis());
                    LockAdLogUtils.getInstance(context).writeToLocalLogFile(kyShowLog);
                    new ScreenLookUtils().setScreenKYYSBean(context,adbean.getAd_id(),screenView,
                            adcontainer, new ScreenLookUtils.Callback() {
                        @Override
                        public void oncallback() {
                            if(bosslogCallback!=null){
                                BossLogInfo clickLog=BossLockLogUtils.getInstance(context)
                                        .saveBossLogInfo("click","KY",adbean
                                                .getAd_id(),"refresh",System.currentTimeMillis());
                                bosslogCallback.oncallback(clickLog,"","","");
                            }
                        }

                        @Override
                        public void onkanCallback(String url, String title) {
                            if(bosslogCallback!=null){
                                BossLogInfo clickLog=BossLockLogUtils.getInstance(context)
                                        .saveBossLogInfo("click","KY",adbean
                                                .getAd_id(),"enter",System.currentTimeMillis());
                                bosslogCallback.oncallback(clickLog,"","","OK");
                            }
                        }

                        @Override
                        public void onTitle(String url, String title) {
                            if(bosslogCallback!=null){
                                BossLogInfo clickLog=BossLockLogUtils.getInstance(context)
                                        .saveBossLogInfo("click","KY",adbean
                                                .getAd_id(),"title",System.currentTimeMillis());
                                bosslogCallback.oncallback(clickLog,"","","OK");
                            }
                        }

                        @Override
                        public void onContent(String url, String title) {
                            if(bosslogCallback!=null){
                                if(title.equals("OK")){
                                    BossLogInfo clickLog=BossLockLogUtils.getInstance(context)
                                            .saveBossLogInfo("click","KY",adbean
                                                    .getAd_id(),"picture",System.currentTimeMillis());
                                    bosslogCallback.oncallback(clickLog,"","","OK");
                                }else {
                                    BossLogInfo clickLog=BossLockLogUtils.getInstance(context)
                                            .saveBossLogInfo("click","KY",adbean
                                                    .getAd_id(),"picture",System.currentTimeMillis());
                                    bosslogCallback.oncallback(clickLog,"","","");
                                }
                            }
                        }
                    });
                    break;
                // "KJ" shares the default branch, so it shows nothing, the same as any unknown
                // name.
                case "KJ":
                default:
                    break;
            };

        }

    }

    /**
     * Receives each click record built above, together with a url, a title and a status. Among the
     * calls made in this class, only the GX branch passes a real url and title; the others pass
     * empty strings. Status is "OK" for enter and title clicks and empty for refresh clicks.
     */
    public interface BosslogCallback{
        public void oncallback(BossLogInfo bossLogInfo, String url, String title, String status);
    }
}
