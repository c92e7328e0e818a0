/*
 * Shows ads from the iflytek voiceads SDK in two forms: a banner wrapped in a LinearLayout with
 * side margins, and a native ad rendered into an inflated layout. SDK events are mapped onto the
 * shared AdListener with the ad id and a type tag, TYPE_KDXF_BANNER or TYPE_KDXF_NAV. For native
 * ads, one entry is picked at random from the loaded list. It is sized against a 720-wide design
 * through PhoneUtils and added to the container, and its exposure and clicks are reported back to
 * the SDK.
 */
package com.obvelia.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.iflytek.voiceads.AdError;
import com.iflytek.voiceads.IFLYAdListener;
import com.iflytek.voiceads.IFLYAdSize;
import com.iflytek.voiceads.IFLYBannerAd;
import com.iflytek.voiceads.IFLYNativeAd;
import com.iflytek.voiceads.IFLYNativeListener;
import com.iflytek.voiceads.NativeADDataRef;
import com.obvelia.common.utils.PhoneUtils;

import java.util.List;
import java.util.Random;

public class TP_KDXFAdUtil {
    private static final String TAG = TP_KDXFAdUtil.class.getSimpleName();
    //广告flag
    public static final String TYPE_KDXF_NAV = "TYPE_KDXF_NAV";

    public static final String TYPE_KDXF_BANNER = "TYPE_KDXF_BANNER";
    //广告id
    public static final String[] KanBannerId = {"YOUR_KDXF_KAN_BANNER_ID_1", "YOUR_KDXF_KAN_BANNER_ID_2"};
    public static final String[] DianBannerId = {"YOUR_KDXF_DIAN_BANNER_ID_1", "YOUR_KDXF_DIAN_BANNER_ID_2"};
    public static final String SignBannerId = "YOUR_KDXF_SIGN_BANNER_ID";
    public static final String[] KanNAVID = {"YOUR_KDXF_KAN_NAV_ID_1", "YOUR_KDXF_KAN_NAV_ID_2"};
    public static final String[] DianNAVID = {"YOUR_KDXF_DIAN_NAV_ID_1", "YOUR_KDXF_DIAN_NAV_ID_2"};

    /**
     * If creating the banner fails, nothing is added here and no listener event is sent from this
     * method.
     */
    public void showKDXFBanner(String bannerid, ViewGroup bannerView, Activity activity, AdListener listener) {
        LinearLayout view = new LinearLayout(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(BossApplication.getPhoneUtils().get720WScale(13), 0, BossApplication.getPhoneUtils().get720WScale(13), 0);
        view.setLayoutParams(params);
        // ShowBannerView returns null when creation or the load call throws.
        IFLYBannerAd ad = ShowBannerView(bannerid, activity, bannerView, listener);
        if (ad != null) {
            view.removeAllViews();
            view.addView(ad);
            // bannerView is not cleared first, so each successful call appends another wrapped
            // banner.
            bannerView.addView(view);
        }
    }

    public IFLYBannerAd ShowBannerView(final String bannerid, Activity activity, final ViewGroup bannerView, final AdListener listener) {
        IFLYBannerAd ad = null;
        try {
            ad = IFLYBannerAd.createBannerAd(activity, bannerid);
            ad.setAdSize(IFLYAdSize.BANNER);
            // ad is assigned inside the try block and so is not effectively final; this final
            // alias lets the anonymous listener call showAd.
            final IFLYBannerAd iflyBannerAd = ad;
            ad.loadAd(new IFLYAdListener() {

                @Override
                public void onConfirm() {
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onAdReceive() {
                    // The banner is shown only after the SDK reports a received ad, and the
                    // listener is told after that.
                    iflyBannerAd.showAd();
                    if (listener != null) {
                        listener.onAdReceive(bannerid, TYPE_KDXF_BANNER);
                    }
                }

                @Override
                public void onAdFailed(AdError adError) {
                    if (listener != null) {
                        // The numeric error code is passed on as its decimal string, since the
                        // listener takes text.
                        listener.onAdFailed(bannerid, TYPE_KDXF_BANNER, adError.getErrorCode() + "");
                    }
                }

                @Override
                public void onAdExposure() {
                }

                @Override
                public void onAdClose() {
                    if (listener != null) {
                        listener.onAdClose(bannerid, TYPE_KDXF_BANNER);
                    }
                }

                @Override
                public void onAdClick() {
                    if (listener != null) {
                        listener.onAdClick(bannerid, TYPE_KDXF_BANNER);
                    }
                }
            });
        } catch (Exception e) {
            // An exception during creation or loading returns null, which showKDXFBanner treats as
            // no ad.
            return null;
        }
        return ad;
    }

    public void showNativeAdView(final Activity context, final String nativeAdId, final ViewGroup container, View imageView, final AdListener listener) {
        // Bound to the container and passed to the render step, which uses it to load both images
        // of the chosen ad.
        final AQuery aq = new AQuery(container);
        IFLYNativeAd mNativeAd = new IFLYNativeAd(context, nativeAdId, new IFLYNativeListener() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onADLoaded(List<NativeADDataRef> dataList) {
                // onAdReceive is reported only for a non-empty list. An empty or null list
                // produces onAdFailed alone.
                if (dataList != null && dataList.size() > 0) {
                    if (listener != null) {
                        listener.onAdReceive(nativeAdId, TYPE_KDXF_NAV);
                    }
                    // 1.构造一个随机数生成器
                    Random random = new Random();
                    // 2.随机选取一条广告的下标
                    int randomNum = random.nextInt(dataList.size());
                    // nextInt(size) gives an index from 0 to size-1; a list of one item always
                    // yields index 0.
                    initSimpleMMAdViewold(context, container, aq, dataList.get(randomNum), listener, nativeAdId);
                } else {
                    if (listener != null) {
                        listener.onAdFailed(nativeAdId, TYPE_KDXF_NAV, "list is null");
                    }
                }

            }

            @Override
            public void onAdFailed(AdError error) {
                if (listener != null) {
                    listener.onAdFailed(nativeAdId, TYPE_KDXF_NAV, "error : " + error.getErrorCode());
                }
            }
        });
        // Asks the SDK for a single ad per load.
        int AD_COUNT = 1;
        try {
            mNativeAd.loadAd(AD_COUNT);
        } catch (Exception e) {
            // An exception thrown by loadAd only shows a toast; the listener gets no onAdFailed in
            // that case.
            Toast.makeText(context, "GDTNativeAd load error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Inflates the ad layout, resizes its parts for the screen, and adds it to the container. It
     * then fills in the title and images, reports the exposure and wires up click handling.
     */
    private void initSimpleMMAdViewold(final Activity context, ViewGroup container, AQuery aq, final NativeADDataRef ad, final AdListener listener, final String nativeAdId) {
        //自渲染大图广告样式View
        View convertView = View.inflate(context, R.layout.layout_simple_mm_adview, null);
        RelativeLayout rv_advert = (RelativeLayout) convertView.findViewById(R.id.rv_advert);
        ImageView mm_ad_icon = (ImageView) convertView.findViewById(R.id.mm_ad_icon);
        ImageView mm_ad_image = (ImageView) convertView.findViewById(R.id.mm_ad_image);
        ImageView mm_ad_jiao = (ImageView) convertView.findViewById(R.id.mm_ad_jiao);
        TextView mm_ad_title = (TextView) convertView.findViewById(R.id.mm_ad_title);

        PhoneUtils phoneUtils = BossApplication.getPhoneUtils();
        //设置布局大小
        RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) mm_ad_icon.getLayoutParams();
        // Sizes are given in units of a 720-wide design and converted for this screen by
        // PhoneUtils.
        iconParams.width = phoneUtils.get720WScale(70);
        iconParams.height = phoneUtils.get720WScale(70);
        iconParams.setMargins(phoneUtils.get720WScale(30), phoneUtils.get720WScale(30), phoneUtils.get720WScale(20), phoneUtils.get720WScale(15));

        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) mm_ad_image.getLayoutParams();
        // A width of 660 with 30 on each side fills the design width exactly: 30 + 660 + 30 = 720.
        imageParams.width = phoneUtils.get720WScale(660);
        imageParams.height = phoneUtils.get720WScale(360);
        imageParams.setMargins(phoneUtils.get720WScale(30), phoneUtils.get720WScale(12), phoneUtils.get720WScale(30), phoneUtils.get720WScale(30));

        RelativeLayout.LayoutParams jiaoParams = (RelativeLayout.LayoutParams) mm_ad_jiao.getLayoutParams();
        jiaoParams.width = phoneUtils.get720WScale(70);
        jiaoParams.height = phoneUtils.get720WScale(70);

        mm_ad_title.setTextSize(phoneUtils.getScaleTextSize(30));

        LinearLayout.LayoutParams mFrameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mFrameParams.leftMargin = phoneUtils.get720WScale(30);
        mFrameParams.rightMargin = phoneUtils.get720WScale(30);
        mFrameParams.topMargin = phoneUtils.get720WScale(5);
        // The view is added before its content is filled; if filling fails, the empty layout stays
        // in the container.
        container.addView(convertView, mFrameParams);
        // Errors while reading the ad's fields or starting image loads are only printed, and the
        // exposure below is still reported.
        try {
            String desc = ad.getTitle();
            String iconUrl = ad.getIcon();
            String imgUrl = ad.getImage();

            aq.id(mm_ad_image).image(imgUrl, false, true);
            aq.id(mm_ad_icon).image(iconUrl, false, true);
            mm_ad_title.setText(desc);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Exposure is reported against the container once it holds the ad view.
        ad.onExposured(container);
        // The listener is set on the whole container, so a tap anywhere in it counts as an ad
        // click, and a later call replaces the listener on the same container.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ad != null) {
                    if (listener != null) {
                        listener.onAdClick(nativeAdId, TYPE_KDXF_NAV);
                    }
                    // The app's listener is told first; the SDK is then given the clicked view.
                    ad.onClicked(v);
                }
            }
        });
    }

}
