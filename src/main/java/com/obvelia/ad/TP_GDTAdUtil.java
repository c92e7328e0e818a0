/*
 * Loads ads through the com.qq.e ads SDK and shows them in containers the caller supplies:
 * rotating banners, a single native image with a flag badge, an inflated native card, a splash
 * image and a list of video cards. Each loader builds an SDK object from APPId and a position id,
 * attaches a listener, calls loadAD, and forwards the outcome to an optional AdListener as a
 * receive, fail or click event tagged with one of the TYPE_GDT_* strings. Native images are
 * fetched with AQuery bound to the container, and each shown ad is reported to the SDK through
 * onExposured, with its clicks reported through onClicked. The video path shares state across
 * calls: showGDTVideoAd replaces mADManager, initADUI tags each card with its ad, and
 * onADVideoLoaded later finds that card by its tag and passes it to bindMediaView.
 */
package com.obvelia.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.constants.Config;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.nativ.MediaListener;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.ads.nativ.NativeMediaAD;
import com.qq.e.ads.nativ.NativeMediaADData;
import com.obvelia.common.utils.PhoneUtils;

import java.util.List;

/**
 * 广点通广告工具类
 */
public class TP_GDTAdUtil {
    /**
     * Lazily created shared instance. It is set only by getInstance, but showGDTSplashAd also
     * makes throwaway instances.
     */
    private static TP_GDTAdUtil gdtAdUtil;
    private static final String TAG = TP_GDTAdUtil.class.getSimpleName();

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     * There is no locking, so two threads calling this for the first time at once could each build
     * an instance.
     */
    public static TP_GDTAdUtil getInstance() {
        if (gdtAdUtil == null) {
            gdtAdUtil = new TP_GDTAdUtil();
        }
        return gdtAdUtil;
    }


    /**
     * Application id passed to every BannerView, NativeAD and NativeMediaAD built here. The splash
     * callbacks also report it as the ad id.
     */
    public static final String APPId = "YOUR_GDT_APP_ID";

    public static final String GDTNativeAdEXITPosId = "YOUR_GDT_NATIVE_EXIT_POS_ID"; // 退出界面原生广告位ID
    public static final String GDTNativeAdOPENPosId = "YOUR_GDT_NATIVE_OPEN_POS_ID"; // 开启界面原生广告位ID


    public static final String BannerPosId = "YOUR_GDT_BANNER_POS_ID";    // 开启页底部banner广告


    /**
     * Tags passed to AdListener as the ad type. Banner methods use BANNER, native and video
     * methods use NAV, and the splash loader uses FULL.
     */
    public static final String TYPE_GDT_BANNER = "TYPE_GDT_BANNER";
    public static final String TYPE_GDT_NAV = "TYPE_GDT_NAV";
    public static final String TYPE_GDT_FULL = "TYPE_GDT_FULL";

    // ===============开电独有的广告Id=============================//
    public static final String ID_SIMPLE_MM = "YOUR_GDT_SIMPLE_MM_POS_ID"; // 简单美女返回
    public static final String[] KanBannerId = {"YOUR_GDT_KAN_BANNER_POS_ID_1",
            "YOUR_GDT_KAN_BANNER_POS_ID_2",
    };

    public static final String[] KanNativeAdId = {"YOUR_GDT_KAN_NATIVE_POS_ID_1",
            "YOUR_GDT_KAN_NATIVE_POS_ID_2",
    };

    public static final String[] DianBannerId = {"YOUR_GDT_DIAN_BANNER_POS_ID_1",
            "YOUR_GDT_DIAN_BANNER_POS_ID_2",
    };

    public static final String[] DianNativeAdId = {"YOUR_GDT_DIAN_NATIVE_POS_ID_1",
            "YOUR_GDT_DIAN_NATIVE_POS_ID_2",
    };

    /**
     * Wraps a new banner for adId in a LinearLayout with side margins, starts loading it, and
     * appends the wrapper to bannerContainer. The listener's failure, receive and click events all
     * carry adId with TYPE_GDT_BANNER.
     */
    public void showGDTbanner(final Activity mActivity, ViewGroup bannerContainer, final String adId, final AdListener listener) {
        LinearLayout linearLayout = new LinearLayout(mActivity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The left and right margins are both get720WScale(13). Top and bottom are zero.
        params.setMargins(BossApplication.getPhoneUtils().get720WScale(13), 0, BossApplication.getPhoneUtils().get720WScale(13), 0);
        linearLayout.setLayoutParams(params);
        BannerView bv = new BannerView(mActivity, ADSize.BANNER, APPId, adId);
        // 设置广告轮播时间，单位为s
        bv.setRefresh(30);
        bv.setADListener(new AbstractBannerADListener() {
            @Override
            public void onNoAD(int errorCode) {
                if (listener != null) {
                    listener.onAdFailed(adId, TP_GDTAdUtil.TYPE_GDT_BANNER, "error : " + errorCode);
                }
                if (Config.__DEBUG_1_2_5__)
                    Log.i("AD_DEMO", "BannerNoAD，eCode=" + errorCode);
            }

            @Override
            public void onADReceiv() {
                // Unlike the failure log above, this log is not gated by the debug flag.
                Log.i("AD_DEMO", "ONBannerReceive");
                if (listener != null) {
                    listener.onAdReceive(adId, TP_GDTAdUtil.TYPE_GDT_BANNER);
                }
            }

            @Override
            public void onADClicked() {
                if (listener != null) {
                    listener.onAdClick(adId, TP_GDTAdUtil.TYPE_GDT_BANNER);
                }
            }
        });
        linearLayout.removeAllViews();
        /* 加入到布局中并显示 */
        linearLayout.addView(bv);
        bv.loadAD();
        // bannerContainer is not cleared first, so every call appends another wrapped banner below
        // the earlier ones.
        bannerContainer.addView(linearLayout);
    }


    /**
     * Shows the fixed BannerPosId banner with no AdListener; load results go only to debug logs.
     * The BannerView is returned so the caller keeps a handle on it.
     */
    public BannerView showBannerAD(final Activity mActivity, ViewGroup bannerContainer) {
        BannerView bv = new BannerView(mActivity, ADSize.BANNER, APPId, BannerPosId);
        // 设置广告轮播时间，单位为s
        bv.setRefresh(30);
        bv.setADListener(new AbstractBannerADListener() {
            @Override
            public void onNoAD(int errorCode) {
                if (Config.__DEBUG_1_2_5__)
                    Log.i("AD_DEMO", "BannerNoAD，eCode=" + errorCode);
            }

            @Override
            public void onADReceiv() {
                if (Config.__DEBUG_1_2_5__)
                    Log.i("AD_DEMO", "ONBannerReceive");
            }
        });
        // The container is emptied first, so repeated calls leave exactly one banner in it rather
        // than stacking them.
        bannerContainer.removeAllViews();
        /* 加入到布局中并显示 */
        bannerContainer.addView(bv);
        bv.loadAD();
        return bv;
    }


    /**
     * 广告墙的BannerView
     */
    public BannerView showADWall(final Activity mActivity, final String adId, final AdListener listener) {
        // Builds and starts loading a banner but attaches it to no layout. The caller must add the
        // returned view somewhere for it to show. The callbacks carry adId with TYPE_GDT_BANNER.
        BannerView bv = new BannerView(mActivity, ADSize.BANNER, APPId, adId);
        // 设置广告轮播时间，单位为s
        bv.setRefresh(30);
        bv.setADListener(new AbstractBannerADListener() {
            @Override
            public void onNoAD(int errorCode) {
                if (listener != null) {
                    listener.onAdFailed(adId, TP_GDTAdUtil.TYPE_GDT_BANNER, "error : " + errorCode);
                }
                if (Config.__DEBUG_1_2_5__)
                    Log.i("AD_DEMO", "BannerNoAD，eCode=" + errorCode);
            }

            @Override
            public void onADReceiv() {
                if (Config.__DEBUG_1_2_5__)
                    Log.i("AD_DEMO", "ONBannerReceive");

                if (listener != null) {
                    listener.onAdReceive(adId, TP_GDTAdUtil.TYPE_GDT_BANNER);
                }
            }

            @Override
            public void onADClicked() {
                // Calls the base listener's handler before notifying the AdListener.
                super.onADClicked();
                // 广告点击回调通知
                if (listener != null) {
                    listener.onAdClick(adId, TP_GDTAdUtil.TYPE_GDT_BANNER);
                }
            }
        });
        bv.loadAD();
        return bv;
    }

    /**
     * Native load for the exit-screen position; results go straight to the caller's
     * NativeAdListener.
     */
    public AQuery loadGdtExitAd(final Context context, final ViewGroup container, NativeAD.NativeAdListener gdtNativeAdListener) {
        return loadNativeAd(context, GDTNativeAdEXITPosId, container, gdtNativeAdListener);
    }

    /**
     * Native load for the opening-screen position. showGDTSplashAd uses it with its own listener.
     */
    public AQuery loadGdOpentAd(final Context context, final ViewGroup container, NativeAD.NativeAdListener gdtNativeAdListener) {
        return loadNativeAd(context, GDTNativeAdOPENPosId, container, gdtNativeAdListener);
    }

    /**
     * Shared helper for the two loaders above. It returns an AQuery bound to container so the
     * caller's listener can fill views inside it; it returns that AQuery even when loadAD throws.
     */
    private AQuery loadNativeAd(final Context context, final String nativeAdId, final ViewGroup container, NativeAD.NativeAdListener gdtNativeAdListener) {
        AQuery mAQuery = new AQuery(container);
        NativeAD gdtNativeAd = new NativeAD(context, APPId, nativeAdId, gdtNativeAdListener);
        // Asks the SDK for a single ad.
        int count =
                1;
        // An exception from loadAD is not rethrown. The user sees a short toast, and the listener
        // may never be called.
        try {
            gdtNativeAd.loadAD(count);
        } catch (Exception e) {
            Toast.makeText(context, "GDTNativeAd load error", Toast.LENGTH_SHORT).show();
        }
        return mAQuery;
    }

    /**
     * Shared by every showGDTSplashAd call and replaced by each one. The listener looks up the
     * image in its own container instead.
     */
    private AQuery aq;

    /**
     * 分装操作广点通Splash广告,开启页面调用
     */

    public void showGDTSplashAd(final Context context, final ViewGroup ad_container, final ImageView ad_image, final AdListener adListener) {
        // A throwaway TP_GDTAdUtil performs the load, but the returned AQuery goes into this
        // instance's field aq. The listener below uses its own AQuery bound to ad_container, so
        // ids are looked up inside it.
        aq = new TP_GDTAdUtil().loadGdOpentAd(context, ad_container, new NativeAD.NativeAdListener() {
            // Only a non-empty list shows anything. A null list ends the callback with no
            // AdListener event at all.
            @Override
            public void onADLoaded(List<NativeADDataRef> adList) {
                if (adList != null) {
                    if (adListener != null && adList.size() > 0) {
                        // Receipt is reported only for a non-empty list. APPId is passed as
                        // the ad id here, not the opening position id.
                        adListener.onAdReceive(APPId, TP_GDTAdUtil.TYPE_GDT_FULL);
                        // 广告展示统计
                        YmengLogUtils.uad_open_show(context, TP_GDTAdUtil.TYPE_GDT_FULL, "GDT is no title");
                    }
                    // Only the first ad in the list is used, and any further entries are ignored.
                    if (adList.size() > 0) {
                        final NativeADDataRef adItem = adList.get(0);
                        // AQuery here follows the image(url, memCache, fileCache) form: memory
                        // cache off, file cache on. It assumes ad_container holds a view with id
                        // ad_image; the click handler is attached to the ad_image parameter
                        // instead.
                        new AQuery(ad_container).id(R.id.ad_image).image(adItem.getImgUrl(), false, true);
                        // Reports the impression against the whole container, not just the image.
                        adItem.onExposured(ad_container);
                        ad_image.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                // The SDK is told of the click before the AdListener. The click
                                // statistic is logged only when a listener exists.
                                adItem.onClicked(view);
                                if (adListener != null) {
                                    adListener.onAdClick(APPId, TP_GDTAdUtil.TYPE_GDT_FULL);
                                    // 广告点击统计
                                    YmengLogUtils.uad_open_click(context, TP_GDTAdUtil.TYPE_GDT_FULL, "GDT is no title");
                                }
                            }
                        });
                    } else {
                        Log.i("AD_DEMO", "NOADReturn");
                        if (adListener != null) {
                            adListener.onAdFailed(APPId, TP_GDTAdUtil.TYPE_GDT_FULL, "没有广告");
                        }

                    }
                }
            }

            // A no-ad result is ignored, so the caller gets no failure event on this path. Only
            // onADError reports failures.
            @Override
            public void onNoAD(int eCode) {

            }

            @Override
            public void onADStatusChanged(NativeADDataRef ad) {
            }

            // The error code goes to the listener as a plain decimal string, for example 5004
            // becomes "5004".
            @Override
            public void onADError(NativeADDataRef ad, int error) {
                if (adListener != null) {
                    adListener.onAdFailed(APPId, TP_GDTAdUtil.TYPE_GDT_FULL, "" + error);
                }
            }
        });
    }

    /**
     * 分装原生广告，广点通拉去的
     */

    public void showNativeAdView(final Context context, final String nativeAdId, final ViewGroup container
            , View imageView, final AdListener adListener) {
        // Copied into a final local so the anonymous listener can capture it.
        final View imgView = imageView;
        final AQuery aq = new AQuery(container);
        // Loads one native ad for nativeAdId. On success its image goes into imageView, a flag
        // badge is added to container, and clicks on the image are forwarded to both the SDK and
        // the AdListener. Any failure is reported with TYPE_GDT_NAV.
        NativeAD gdtNativeAd = new NativeAD(context, APPId, nativeAdId, new NativeAD.NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeADDataRef> adList) {
                // Receipt is reported only when the list holds an ad.
                if (adListener != null && adList != null && adList.size() > 0) {
                    adListener.onAdReceive(nativeAdId, TP_GDTAdUtil.TYPE_GDT_NAV);
                }
                if (adList != null && adList.size() > 0) {
                    final NativeADDataRef ad = adList.get(0);
                    // AQuery selects the given view itself rather than looking up an id, so
                    // imageView need not be a child of container.
                    aq.id(imgView).image(ad.getImgUrl(), false, true);
                    ad.onExposured(container);
                    ImageView mm_flag_image = new ImageView(context);
                    // a freshly created view has no layout params yet
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // The badge is get720WScale(70) wide and get720WScale(29) tall. The
                    // LinearLayout gravity and the 1px right and bottom margins take effect only
                    // if container is a LinearLayout.
                    layoutParams.width = BossApplication.getPhoneUtils().get720WScale(70);
                    layoutParams.height = BossApplication.getPhoneUtils().get720WScale(29);
                    layoutParams.gravity = Gravity.RIGHT;
                    // This adds BOTTOM to the RIGHT set on the line above, so the flag sits
                    // bottom-right.
                    layoutParams.gravity |= Gravity.BOTTOM;
                    layoutParams.setMargins(0, 0, 1, 1);
                    mm_flag_image.setLayoutParams(layoutParams);
                    mm_flag_image.setImageResource(R.drawable.gdt_nativeflag);
                    // The drawable id doubles as a tag, so findViewWithTag can find this badge on
                    // the next load.
                    mm_flag_image.setTag(R.drawable.gdt_nativeflag);
                    // The flag from an earlier load is removed before the new one is appended.
                    View oldFlag = container.findViewWithTag(R.drawable.gdt_nativeflag);
                    if (oldFlag != null) {
                        container.removeView(oldFlag);
                    }
                    container.addView(mm_flag_image);
                    // Each successful load replaces the click listener, so clicks always go to the
                    // latest ad.
                    imgView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (adListener != null) {
                                adListener.onAdClick(nativeAdId, TP_GDTAdUtil.TYPE_GDT_NAV);
                            }
                            if (ad != null) {
                                ad.onClicked(view);
                            }
                        }
                    });

                } else {
                    if (adListener != null) {
                        // The message says "list is null" but is also sent for an empty list.
                        adListener.onAdFailed(nativeAdId, TP_GDTAdUtil.TYPE_GDT_NAV, "list is null");
                    }
                }


            }

            @Override
            public void onNoAD(int eCode) {
                if (adListener != null) {
                    adListener.onAdFailed(nativeAdId, TP_GDTAdUtil.TYPE_GDT_NAV, "error : " + eCode);
                }
            }

            @Override
            public void onADStatusChanged(NativeADDataRef ad) {

            }

            // Per-ad errors are ignored on this path, and no AdListener event is sent for them.
            @Override
            public void onADError(NativeADDataRef ad, int error) {

            }
        });
        int count = 1;
        try {
            gdtNativeAd.loadAD(count);
        } catch (Exception e) {
            Toast.makeText(context, "GDTNativeAd load error", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Loads one native ad and appends a full card built by initSimpleMMAdView to container. The
     * container is not cleared, so each successful call adds another card.
     */
    public void showSimpleMMAdView(final Context context, final String nativeAdId, final ViewGroup container, final AdListener adListener) {
        final AQuery aq = new AQuery(container);
        NativeAD gdtNativeAd = new NativeAD(context, APPId, nativeAdId, new NativeAD.NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeADDataRef> adList) {
                if (adList != null && adList.size() > 0) {
                    final NativeADDataRef ad = adList.get(0);
                    // The card is built and exposure reported before onAdReceive fires, so the
                    // listener sees a container that already holds the new card.
                    initSimpleMMAdView(context, container, aq, ad, adListener, nativeAdId);

                    if (adListener != null) {
                        adListener.onAdReceive(nativeAdId, TP_GDTAdUtil.TYPE_GDT_NAV);
                    }
                } else {

                    if (adListener != null) {

                        adListener.onAdFailed(nativeAdId, TP_GDTAdUtil.TYPE_GDT_NAV, "list is null");
                    }
                }


            }

            @Override
            public void onNoAD(int eCode) {

                if (adListener != null) {
                    adListener.onAdFailed(nativeAdId, TP_GDTAdUtil.TYPE_GDT_NAV, "error : " + eCode);
                }
            }

            @Override
            public void onADStatusChanged(NativeADDataRef ad) {

            }

            @Override
            public void onADError(NativeADDataRef ad, int error) {

            }
        });
        int count = 1;
        try {
            gdtNativeAd.loadAD(count);
        } catch (Exception e) {
            Toast.makeText(context, "GDTNativeAd load error", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Inflates the card layout, sizes its children through get720WScale, fills the image, icon and
     * title from ad, and appends it to container. The casts below need the icon, flag, image and
     * corner views to sit directly in a RelativeLayout in that layout; otherwise getLayoutParams
     * returns another type and the cast throws.
     */
    private void initSimpleMMAdView(Context context, ViewGroup container, AQuery aq, final NativeADDataRef ad, final AdListener adListener, final String nativeAdId) {
        View view = View.inflate(context, R.layout.layout_simple_mm_adview, null);
        RelativeLayout rv_advert = (RelativeLayout) view.findViewById(R.id.rv_advert);
        ImageView mm_ad_icon = (ImageView) view.findViewById(R.id.mm_ad_icon);
        ImageView mm_ad_image = (ImageView) view.findViewById(R.id.mm_ad_image);
        ImageView mm_ad_jiao = (ImageView) view.findViewById(R.id.mm_ad_jiao);
        ImageView mm_flag_image = (ImageView) view.findViewById(R.id.mm_flag_image);
        TextView mm_ad_title = (TextView) view.findViewById(R.id.mm_ad_title);
        PhoneUtils phoneUtils = BossApplication.getPhoneUtils();
        // Icon is 70 by 70 scaled units, with margins of 30 left, 30 top, 20 right and 15 bottom.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mm_ad_icon.getLayoutParams();

        layoutParams.width = phoneUtils.get720WScale(70);
        layoutParams.height = phoneUtils.get720WScale(70);
        layoutParams.setMargins(phoneUtils.get720WScale(30), phoneUtils.get720WScale(30), phoneUtils.get720WScale(20), phoneUtils.get720WScale(15));

        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mm_flag_image.getLayoutParams();
        layoutParams1.width = phoneUtils.get720WScale(70);
        layoutParams1.height = phoneUtils.get720WScale(29);
        layoutParams1.setMargins(phoneUtils.get720WScale(30), phoneUtils.get720WScale(12), phoneUtils.get720WScale(30), phoneUtils.get720WScale(30));
        // These two rules pin the flag badge to the bottom-right corner of its RelativeLayout
        // parent.
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mm_flag_image.setImageResource(R.drawable.gdt_nativeflag);

        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mm_ad_image.getLayoutParams();
        // Main image is 660 by 360 scaled units. With its 30-unit side margins the row spans 720
        // units.
        layoutParams2.width = phoneUtils.get720WScale(660);
        layoutParams2.height = phoneUtils.get720WScale(360);
        layoutParams2.setMargins(phoneUtils.get720WScale(30), phoneUtils.get720WScale(12), phoneUtils.get720WScale(30), phoneUtils.get720WScale(30));

        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) mm_ad_jiao.getLayoutParams();
        layoutParams3.width = phoneUtils.get720WScale(70);
        layoutParams3.height = phoneUtils.get720WScale(70);

        // The title's text size also goes through the scaling helper, from a base value of 30.
        mm_ad_title.setTextSize(phoneUtils.getScaleTextSize(30));
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams4.leftMargin = phoneUtils.get720WScale(30);
        layoutParams4.rightMargin = phoneUtils.get720WScale(30);
        layoutParams4.topMargin = phoneUtils.get720WScale(5);
        // The card fills the container's width, less scaled side margins of 30 and a top margin of
        // 5.
        container.addView(view, layoutParams4);

        // Both images use the same cache flags: memory cache off, file cache on.
        aq.id(mm_ad_image).image(ad.getImgUrl(), false, true);
        aq.id(mm_ad_icon).image(ad.getIconUrl(), false, true);
        mm_ad_title.setText(ad.getTitle());
        // Exposure is reported against container, which may also hold earlier cards.
        ad.onExposured(container);

        // Clicks anywhere in rv_advert count as an ad click. The SDK is told before the
        // AdListener.
        rv_advert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ad != null) {
                    ad.onClicked(view);
                    if (adListener != null) {
                        adListener.onAdClick(nativeAdId, TP_GDTAdUtil.TYPE_GDT_NAV);
                    }
                }
            }
        });
    }

    // ================== 广点通视频广告 =================
    private MediaView gdt_media_view;
    /**
     * These hold the views of the most recently built video card. Each initADUI call overwrites
     * them. onADVideoLoaded binds the finished ad to the card tagged with that ad.
     */
    private ImageView mm_ad_image;
    /**
     * Replaced by each showGDTVideoAd call. It keeps the latest NativeMediaAD reachable while its
     * ads and videos load.
     */
    private NativeMediaAD mADManager;

    /**
     * Requests up to 30 media ads for adid and appends one card per video ad to container.
     * Non-video entries are skipped. Each card is later switched from poster to playing video once
     * its material has loaded.
     */
    public void showGDTVideoAd(final Context context, final ViewGroup container, final String adid, final AdListener adlistener) {
        final AQuery aq = new AQuery(container);
        NativeMediaAD.NativeMediaADListener nativeMediaADListener = new NativeMediaAD.NativeMediaADListener() {

            @Override
            public void onADLoaded(List<NativeMediaADData> list) {
                // Counts the cards added so that one failure event can be sent when nothing was
                // shown.
                int shown = 0;
                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        // 广告控件初始化
                        if (list.get(i).isVideoAD()) {
                            final NativeMediaADData mAD = list.get(i);
                            // The card is built before preLoadVideo, so the tagged card already
                            // exists when onADVideoLoaded looks for it.
                            initADUI(context, mAD, aq, container, adid, adlistener);
                            shown++;
                            // Fires once per video ad, so a list with three video ads sends three
                            // receive events for the same adid.
                            if (adlistener != null) {
                                adlistener.onAdReceive(adid, TP_GDTAdUtil.TYPE_GDT_NAV);
                            }
                            if (mAD.isVideoAD()) {
                                mAD.preLoadVideo();
                            }
                        }

                    }

                }
                // Covers an empty list and a list with no video ads. For example, two image-only
                // ads give shown == 0, and one failure is sent.
                if (shown == 0 && adlistener != null) {
                    adlistener.onAdFailed(adid, TP_GDTAdUtil.TYPE_GDT_NAV, "no video ad");
                }
            }

            @Override
            public void onNoAD(int error) {
                if (adlistener != null) {
                    adlistener.onAdFailed(adid, TP_GDTAdUtil.TYPE_GDT_NAV, "error : " + error);
                }
            }

            @Override
            public void onADStatusChanged(NativeMediaADData nativeMediaADData) {

            }

            @Override
            public void onADError(NativeMediaADData nativeMediaADData, int i) {
                Log.i(TAG, nativeMediaADData.getTitle() + " onADError: " + i);
            }

            @Override
            public void onADVideoLoaded(NativeMediaADData ad) {
                Log.i(TAG, ad.getTitle() + " ---> 视频素材加载完成");
                for (int i = 0; i < container.getChildCount(); i++) {
                    View card = container.getChildAt(i);
                    // Matches by identity, not equals, against the tag set in initADUI. A card
                    // whose tag holds another ad object is skipped.
                    if (card.getTag() == ad) {
                        bindMediaView(ad, (ImageView) card.findViewById(R.id.mm_ad_image),
                                (MediaView) card.findViewById(R.id.gdt_media_view));
                    }
                }
            }

            @Override
            public void onADExposure(NativeMediaADData nativeMediaADData) {

            }

            @Override
            public void onADClicked(NativeMediaADData nativeMediaADData) {

            }
        };

        // 初始化NativeMediaAD并拉取广告
        mADManager = new NativeMediaAD(context, APPId, adid, nativeMediaADListener);

        if (mADManager != null) {
            // 拉取广告
            try {
                // 30 is the number of ads requested. As elsewhere, an exception here shows only a
                // toast and sends no failure event.
                mADManager.loadAD(30);
            } catch (Exception e) {
                Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Builds one card for mAD from the same layout as the simple card, adding the MediaView used
     * for playback. It tags the card with mAD, loads its icon, poster and title, reports exposure,
     * and wires clicks. It also stores the poster and media views in the instance fields,
     * overwriting those of the previous card.
     */
    private void initADUI(Context context, final NativeMediaADData mAD, AQuery aq, ViewGroup viewGroup, final String adid, final AdListener adlistener) {
        View view = View.inflate(context, R.layout.layout_simple_mm_adview, null);
        RelativeLayout rv_advert = (RelativeLayout) view.findViewById(R.id.rv_advert);
        ImageView mm_ad_icon = (ImageView) view.findViewById(R.id.mm_ad_icon);
        mm_ad_image = (ImageView) view.findViewById(R.id.mm_ad_image);
        gdt_media_view = (MediaView) view.findViewById(R.id.gdt_media_view);
        ImageView mm_ad_jiao = (ImageView) view.findViewById(R.id.mm_ad_jiao);
        TextView mm_ad_title = (TextView) view.findViewById(R.id.mm_ad_title);
        PhoneUtils phoneUtils = BossApplication.getPhoneUtils();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mm_ad_icon.getLayoutParams();

        layoutParams.width = phoneUtils.get720WScale(70);
        layoutParams.height = phoneUtils.get720WScale(70);
        layoutParams.setMargins(phoneUtils.get720WScale(30), phoneUtils.get720WScale(30), phoneUtils.get720WScale(20), phoneUtils.get720WScale(15));


        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mm_ad_image.getLayoutParams();
        layoutParams2.width = phoneUtils.get720WScale(660);
        layoutParams2.height = phoneUtils.get720WScale(360);
        layoutParams2.setMargins(phoneUtils.get720WScale(30), phoneUtils.get720WScale(12), phoneUtils.get720WScale(30), phoneUtils.get720WScale(30));

        // The MediaView gets the same size and margins as the poster so the video takes the
        // poster's place exactly.
        RelativeLayout.LayoutParams layoutParams21 = (RelativeLayout.LayoutParams) gdt_media_view.getLayoutParams();
        layoutParams21.width = phoneUtils.get720WScale(660);
        layoutParams21.height = phoneUtils.get720WScale(360);
        layoutParams21.setMargins(phoneUtils.get720WScale(30), phoneUtils.get720WScale(12), phoneUtils.get720WScale(30), phoneUtils.get720WScale(30));


        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) mm_ad_jiao.getLayoutParams();
        layoutParams3.width = phoneUtils.get720WScale(70);
        layoutParams3.height = phoneUtils.get720WScale(70);

        mm_ad_title.setTextSize(phoneUtils.getScaleTextSize(30));
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams4.leftMargin = phoneUtils.get720WScale(30);
        layoutParams4.rightMargin = phoneUtils.get720WScale(30);
        layoutParams4.topMargin = phoneUtils.get720WScale(5);
        // The tag must be set before the card is added; onADVideoLoaded relies on it to find this
        // card again.
        view.setTag(mAD);
        viewGroup.addView(view, layoutParams4);
        aq.id(mm_ad_icon).image(mAD.getIconUrl(), false, true);
        // A custom callback replaces AQuery's default handling of the loaded bitmap.
        aq.id(mm_ad_image).image(mAD.getImgUrl(), false, true, 0, 0, new BitmapAjaxCallback() {

            @Override
            protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
                // If bindMediaView has already hidden the poster because the video is ready, a
                // late-arriving bitmap is dropped instead of being shown.
                if (iv.getVisibility() == View.VISIBLE) {
                    iv.setImageBitmap(bm);
                }
            }
        });
        aq.id(mm_ad_title).text(mAD.getTitle());

        // Exposure is reported against the whole container, which holds every card from this load.
        mAD.onExposured(viewGroup);

        rv_advert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The SDK is told of the click before the AdListener is notified.
                mAD.onClicked(view);
                if (adlistener != null) {
                    adlistener.onAdClick(adid, TP_GDTAdUtil.TYPE_GDT_NAV);
                }
            }
        });

    }


    /**
     * Only video ads change anything: the poster is hidden, the MediaView is shown and bound, and
     * playback starts. For any other ad this method does nothing.
     */
    private void bindMediaView(NativeMediaADData mAD, ImageView mImagePoster, MediaView mMediaView) {
        if (mAD.isVideoAD()) {
            mImagePoster.setVisibility(View.GONE);
            mMediaView.setVisibility(View.VISIBLE);
            // The true flag is passed straight to the SDK's bindView along with the view that will
            // show the video.
            mAD.bindView(mMediaView, true);
            mAD.play();
            // Every playback callback only logs; no playback event reaches the AdListener.
            mAD.setMediaListener(new MediaListener() {
                @Override
                public void onVideoReady(long l) {
                    Log.i(TAG, "onVideoReady, videoDuration = " + l);
                }

                @Override
                public void onVideoStart() {
                    Log.i(TAG, "onVideoStart");
                }

                @Override
                public void onVideoPause() {
                    Log.i(TAG, "onVideoPause");
                }

                @Override
                public void onVideoComplete() {
                    Log.i(TAG, "onVideoComplete");
                }

                @Override
                public void onVideoError(int errorCode) {
                    Log.i(TAG, "onVideoError, errorCode: " + errorCode);
                }

                @Override
                public void onReplayButtonClicked() {
                    Log.i(TAG, "onReplayButtonClicked");

                }

                @Override
                public void onADButtonClicked() {
                    Log.i(TAG, "onADButtonClicked");
                }

                @Override
                public void onFullScreenChanged(boolean b) {

                }
            });
        }
    }


}
