/*
 * Loads native ads through the AKAD SDK and renders one of them into a caller-supplied container
 * in one of two layouts: a single scaled banner image, or an icon, title and large image. Each
 * show call initialises the SDK and builds a loader whose callback reports receipt or failure to
 * the AdListener. On success it picks one returned ad at random, inflates a layout, appends it to
 * the container and binds the image URLs with AQuery. The class is a lazily created singleton
 * whose single loader field is shared by both show paths, and delebanner destroys whichever loader
 * was stored last.
 */
package com.obvelia.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.android.engine.nav.NativeAd;
import com.ak.android.engine.nav.NativeAdLoaderListener;
import com.ak.android.engine.navbase.NativeAdLoader;
import com.ak.android.shell.AKAD;
import com.androidquery.AQuery;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.obvelia.common.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONObject;

public class TP_SANLIULINGUtil {

    public static final String TYPE_SANLIU_BANNER = "TYPE_SANLIU_BANNER";
    public static final String TYPE_SANLIU_NATIVE = "TYPE_SANLIU_NATIVE";
    private static TP_SANLIULINGUtil sanliulingUtil;
    /**
     * Overwritten by every showSanLiuLinNative and showSanLiuLinNativeold call, so only the loader
     * from the latest call stays reachable for delebanner.
     */
    private NativeAdLoader nativeAdLoader;

    private TP_SANLIULINGUtil() {

    }

    /**
     * Creates the shared instance on the first call; every later call returns that same object,
     * and with it the same loader field.
     */
    public static TP_SANLIULINGUtil getInstance() {
        if (sanliulingUtil == null) {
            sanliulingUtil = new TP_SANLIULINGUtil();
        }
        return sanliulingUtil;
    }

    /**
     * 360展示页面native广告
     *
     * @param context
     * @param nativeAdId
     * @param container
     * @param listener
     */

    public void showSanLiuLinNative(final Activity context, final String nativeAdId, final ViewGroup container, final AdListener listener) {
        AKAD.initSdk(context, false, false);
        String adSpaceid = nativeAdId;
        // Created before loading and captured by the callback, where it fetches image URLs into
        // the ImageViews inflated later.
        final AQuery aq = new AQuery(container);
        nativeAdLoader = AKAD.getNativeAdLoader(context, adSpaceid, new NativeAdLoaderListener() {
            @Override
            public void onAdLoadSuccess(ArrayList<NativeAd> arrayList) {
                if (listener != null) {
                    // Receipt is reported as soon as the load succeeds, before the list is checked
                    // and before anything is added to the container, so an empty or null list
                    // still counts as received.
                    listener.onAdReceive(nativeAdId, TYPE_SANLIU_NATIVE);
                }
                if (arrayList != null && arrayList.size() > 0) {
                    Random mRandom = new Random();
                    // nextInt(size) yields 0..size-1; with three ads it returns 0, 1 or 2, each a
                    // valid index, so exactly one ad is rendered and the rest are dropped.
                    int index = mRandom.nextInt(arrayList.size());
                    //随机选择一个广告
                    NativeAd ad = arrayList.get(index);
                    initSimpleMMAdView(context, container, aq, ad, listener, adSpaceid);
                }
            }

            @Override
            public void onAdLoadFailed(int i, String s) {
                if (listener != null) {
                    // The SDK's error code and message are discarded; the listener always receives
                    // an empty reason string.
                    listener.onAdFailed(nativeAdId, TYPE_SANLIU_NATIVE, "");
                }
            }
        });
        // If getNativeAdLoader returns null, no load runs and the listener gets neither callback.
        if (nativeAdLoader != null) {
            nativeAdLoader.loadAds();
        }
    }


    /**
     * 单图横幅样式广告
     *
     * @param context
     * @param container
     * @param aq
     * @param ad
     * @param listener
     * @param nativeAdId
     */
    private void initSimpleMMAdView(final Activity context, final ViewGroup container, AQuery aq, final NativeAd ad, final AdListener listener, final String nativeAdId) {
        // Inflated with a null parent, so the layout's root params are dropped; the params passed
        // to container.addView below decide its size instead.
        View view = context.getLayoutInflater().inflate(R.layout.sll_banner_layout, null);
        ImageView img = (ImageView) view.findViewById(R.id.sll_banner_img);
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        // The image box is requested as 480 by 160 through get720WScale, with side margins of 13;
        // FIT_XY stretches whatever image arrives to fill that box.
        RelativeLayout.LayoutParams imgparams = new RelativeLayout.LayoutParams(BossApplication.getPhoneUtils().get720WScale(480), BossApplication.getPhoneUtils().get720WScale(160));
        imgparams.setMargins(BossApplication.getPhoneUtils().get720WScale(13), 0, BossApplication.getPhoneUtils().get720WScale(13), 0);
        img.setLayoutParams(imgparams);
        ImageView jiao = (ImageView) view.findViewById(R.id.sll_banner_jiao);
        RelativeLayout.LayoutParams jiaoparams = new RelativeLayout.LayoutParams(BossApplication.getPhoneUtils().get720WScale(50), BossApplication.getPhoneUtils().get720WScale(50));
        jiaoparams.setMargins(0, 0, BossApplication.getPhoneUtils().get720WScale(13), 0);
        jiaoparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        jiao.setLayoutParams(jiaoparams);
        // Full container width, height from content; the view is appended, so repeated calls stack
        // banners instead of replacing one.
        LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        container.addView(view, adParams);
        // If getContent fails or has no contentimg key, the exception is only printed and the view
        // stays in the container without an image; the impression and click hookup below still
        // run.
        try {
            JSONObject jsonObject = ad.getContent();
            String image = jsonObject.getString("contentimg");
            // The two flags turn memory caching off and file caching on for this download.
            aq.id(img).image(image, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The impression is reported on the image view right after it is attached, without waiting
        // for the image download.
        ad.onAdShowed(img);
        // Clicks on this layout go only to the SDK; unlike the icon-and-image layout, the
        // AdListener gets no onAdClick here.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ad != null) {
                    ad.onAdClick(context, v);
                }
            }
        });
    }

    /**
     * 360展示页面native广告
     *
     * @param context
     * @param nativeAdId
     * @param container
     * @param listener
     */

    public void showSanLiuLinNativeold(final Activity context, final String nativeAdId, final ViewGroup container, final AdListener listener) {
        // Same load flow as showSanLiuLinNative, and it shares the same loader field; the only
        // difference is that the chosen ad is rendered with the icon, title and large-image
        // layout.
        AKAD.initSdk(context, false, false);
        String adSpaceid = nativeAdId;
        final AQuery aq = new AQuery(container);
        nativeAdLoader = AKAD.getNativeAdLoader(context, adSpaceid, new NativeAdLoaderListener() {
            @Override
            public void onAdLoadSuccess(ArrayList<NativeAd> arrayList) {
                if (listener != null) {
                    listener.onAdReceive(nativeAdId, TYPE_SANLIU_NATIVE);
                }
                if (arrayList != null && arrayList.size() > 0) {
                    Random mRandom = new Random();
                    int index = mRandom.nextInt(arrayList.size());
                    //随机选择一个广告
                    NativeAd ad = arrayList.get(index);
                    initSimpleMMAdViewold(context, container, aq, ad, listener, adSpaceid);
                }
            }

            @Override
            public void onAdLoadFailed(int i, String s) {
                if (listener != null) {
                    listener.onAdFailed(nativeAdId, TYPE_SANLIU_NATIVE, "");
                }
            }
        });
        if (nativeAdLoader != null) {
            nativeAdLoader.loadAds();
        }
    }

    /**
     * 图标加大图样式广告
     *
     * @param context
     * @param container
     * @param aq
     * @param ad
     * @param listener
     * @param nativeAdId
     */
    private void initSimpleMMAdViewold(final Activity context, final ViewGroup container, AQuery aq, final NativeAd ad, final AdListener listener, final String nativeAdId) {
        View view = View.inflate(context, R.layout.layout_simple_mm_adview, null);

        RelativeLayout rv_advert = (RelativeLayout) view
                .findViewById(R.id.rv_advert);

        ImageView mm_ad_icon = (ImageView) view
                .findViewById(R.id.mm_ad_icon);
        ImageView mm_ad_image = (ImageView) view
                .findViewById(R.id.mm_ad_image);
        ImageView mm_ad_jiao = (ImageView) view
                .findViewById(R.id.mm_ad_jiao);
        TextView mm_ad_title = (TextView) view
                .findViewById(R.id.mm_ad_title);

        PhoneUtils utils = BossApplication.getPhoneUtils();
        // Each cast requires that view to have a RelativeLayout parent in layout_simple_mm_adview,
        // or it throws ClassCastException; the params are changed in place and take effect when
        // the view is laid out.
        RelativeLayout.LayoutParams mm_ad_icon_params = (RelativeLayout.LayoutParams) mm_ad_icon.getLayoutParams();
        mm_ad_icon_params.width = utils.get720WScale(70);
        mm_ad_icon_params.height = utils.get720WScale(70);
        mm_ad_icon_params.setMargins(utils.get720WScale(30), utils.get720WScale(30), utils.get720WScale(20), utils.get720WScale(15));

        RelativeLayout.LayoutParams mm_ad_image_params = (RelativeLayout.LayoutParams) mm_ad_image.getLayoutParams();
        // A width of 660 plus side margins of 30 and 30 sums to 720.
        mm_ad_image_params.width = utils.get720WScale(660);
        mm_ad_image_params.height = utils.get720WScale(360);
        mm_ad_image_params.setMargins(utils.get720WScale(30), utils.get720WScale(12), utils.get720WScale(30), utils.get720WScale(30));

        RelativeLayout.LayoutParams mm_ad_jiao_params = (RelativeLayout.LayoutParams) mm_ad_jiao.getLayoutParams();
        mm_ad_jiao_params.width = utils.get720WScale(70);
        mm_ad_jiao_params.height = utils.get720WScale(70);

        mm_ad_title.setTextSize(utils.getScaleTextSize(30));

        LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // These outer margins of 30, 30 and 5 apply to the whole inflated view, in addition to the
        // margins set on the inner views above.
        adParams.leftMargin = utils.get720WScale(30);
        adParams.rightMargin = utils.get720WScale(30);
        adParams.topMargin = utils.get720WScale(5);

        container.addView(view, adParams);
        // Each getString throws on a missing key and skips the rest of the block; for example,
        // without logo, the icon stays empty and the title stays unset, though the image has
        // already been requested and the view is already in the container.
        try {
            JSONObject jsonObject = ad.getContent();
            String title = jsonObject.getString("title");
            String icon = jsonObject.getString("logo");
            String image = jsonObject.getString("contentimg");
            aq.id(mm_ad_image).image(image, false, true);
            aq.id(mm_ad_icon).image(icon, false, true);
            mm_ad_title.setText(title);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The impression and clicks are tracked on the whole rv_advert container, and each click
        // also notifies the AdListener after the SDK handles it.
        ad.onAdShowed(rv_advert);
        rv_advert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ad != null) {
                    ad.onAdClick(context, v);
                    if (listener != null) {
                        listener.onAdClick(nativeAdId, TYPE_SANLIU_NATIVE);
                    }
                }
            }
        });
    }

    /**
     * Does nothing if no show call has stored a loader yet; otherwise it destroys only the most
     * recently stored one.
     */
    public void delebanner() {
        if (nativeAdLoader != null) {
            nativeAdLoader.destroy();
        }
    }

}
