/*
 * Builds banner ads with an SDK AdView and wraps each one in a LinearLayout with side margins
 * before adding it to a caller's container. showSNMIBannerView creates the AdView and maps its
 * banner callbacks onto the shared AdListener, tagging each event with the caller's locationId and
 * TYPE_SNMI_BANNER. showSMBanner calls it, then wraps the resulting view and appends it. The
 * AdView itself is built from the class constants PublisherId and LocationId, so the locationId
 * argument only labels listener events.
 */
package com.obvelia.ad;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evvalio.unlock.boss.BossApplication;
import com.jalbedor.sdk.AdView;
import com.jalbedor.sdk.BannerListener;

public class TP_SNMIUtil {

    //商米APPId
    private static final String PublisherId = "YOUR_SNMI_PUBLISHER_ID";
    //商米广告位Id
    private static final String LocationId = "YOUR_SNMI_LOCATION_ID";
    /**
     * The value differs from the constant's name, so listeners that compare the string must match
     * TYPE_SM_BANNER.
     */
    public static final String TYPE_SNMI_BANNER = "TYPE_SM_BANNER";
    private static final String TAG = TP_SNMIUtil.class.getSimpleName();

    public void showSMBanner(String locationId, Activity activity, AdListener listener, ViewGroup bannerContainer) {
        // 创建LinearLayout
        LinearLayout lay = new LinearLayout(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(BossApplication.getPhoneUtils().get720WScale(13), 0, BossApplication.getPhoneUtils().get720WScale(13), 0);
        lay.setLayoutParams(params);
        // 创建ADView
        AdView adView = showSNMIBannerView(locationId, activity, listener);
        // Each call appends a new wrapper to bannerContainer; earlier banners stay in place.
        lay.removeAllViews();
        lay.addView(adView);

        bannerContainer.addView(lay);
    }

    /**
     * 商米横幅广告
     *
     * @param locationId
     * @param activity
     * @param adListener
     */
    public AdView showSNMIBannerView(final String locationId, final Activity activity, final AdListener adListener) {
        // 初始化ADView
        AdView adView = new AdView(LocationId, activity, PublisherId, true, true, new BannerListener() {
            @Override
            public void bannerClicked() {
                if (adListener != null) {
                    adListener.onAdClick(locationId, TYPE_SNMI_BANNER);
                }
            }

            // Banner被关闭时的事件处理
            @Override
            public void bannerClosed() {
                if (adListener != null) {
                    adListener.onAdClose(locationId, TYPE_SNMI_BANNER);
                }
            }

            // 点击banner打开第三方页面关闭后回调
            @Override
            public void adpageClosed() {
                if (adListener != null) {
                    // Closing the banner and closing the page opened by a click both arrive as the
                    // same onAdClose event, so the listener cannot tell them apart.
                    adListener.onAdClose(locationId, TYPE_SNMI_BANNER);
                }
            }


            /**
             * Banner显示事件处理
             */
            @Override
            public void bannerShown(String info) {
                if (adListener != null) {
                    // Receipt is reported when the banner is shown, not when it loads, and the
                    // info string is dropped.
                    adListener.onAdReceive(locationId, TYPE_SNMI_BANNER);
                }
            }

            // Banner未加载到广告时的事件处理
            @Override
            public void noAdFound() {
                if (adListener != null) {
                    // No-fill is the only failure reported here, always with the fixed reason
                    // noAdFound.
                    adListener.onAdFailed(locationId, TYPE_SNMI_BANNER, "noAdFound");
                }
            }
        });

        // 设置宽度
        adView.setAdspaceWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        return adView;
    }


}
