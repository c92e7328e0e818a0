/*
 * Shows a banner from an SDK AdView in a caller's container and relays its success, failure and
 * click callbacks to an AdListener, tagged with the ad id and TYPE_ZHANGKONG_BANNER; the class is
 * a lazily created singleton.
 */
package com.obvelia.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.zk.bannersdk.AdView;

public class TP_ZHANGKONG_UTIL {

    public static final String TYPE_ZHANGKONG_BANNER = "TYPE_ZHANGKONG_BANNER";
    private static TP_ZHANGKONG_UTIL instance;

    public static TP_ZHANGKONG_UTIL getInstance() {
        if (instance == null) {
            instance = new TP_ZHANGKONG_UTIL();
        }
        return instance;
    }

    public void showBanner(final Activity activity, ViewGroup bannerContainer, final String adId, final AdListener listener) {
        AdView adView = new AdView(activity, "YOUR_ZHANGKONG_APP_KEY", adId);
        adView.setAdListener(new com.zk.bannersdk.listener.AdListener() {
            @Override
            public void onSucess() {
                listener.onAdReceive(adId, TYPE_ZHANGKONG_BANNER);
            }

            @Override
            public void onFail(String msg) {
                listener.onAdFailed(adId, TYPE_ZHANGKONG_BANNER, msg);
            }

            @Override
            public void onClick() {
                listener.onAdClick(adId, TYPE_ZHANGKONG_BANNER);
            }

        });
        // The banner is appended without clearing the container, and the callbacks use listener
        // without a null check, so it must be non-null.
        bannerContainer.addView(adView);
    }
}
