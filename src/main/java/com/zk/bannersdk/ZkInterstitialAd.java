package com.zk.bannersdk;

import android.app.Activity;
import android.app.Dialog;

import com.zk.bannersdk.util.PrefUtils;

/**
 * The interstitial: a dialog holding a banner of the app key and ad id; it opens on the banner's first ad, closes
 * on a tap, a failure or the close button, and Back does not close it.
 */
public class ZkInterstitialAd extends Dialog {
    AdEventListener interAdListener;
    int openCount;

    public ZkInterstitialAd(Activity activity, String appKey, String adId) {
        super(activity);
        PrefUtils.putString(activity, "cpappid", appKey);
        PrefUtils.putString(activity, "cpadid", adId);
        setOnKeyListener(new InterstitialBackKeyListener(this));
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        AdBannerView banner = new AdBannerView(activity, width, width * 5 / 6);
        banner.setListener(new InterstitialAdListener(this));
        setContentView(banner);
    }

    public void setAdListener(AdEventListener listener) {
        interAdListener = listener;
    }
}
