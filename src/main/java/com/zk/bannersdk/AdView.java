package com.zk.bannersdk;

import android.app.Activity;
import android.widget.FrameLayout;

import com.zk.bannersdk.listener.AdListener;
import com.zk.bannersdk.util.PrefUtils;

/**
 * The app-facing banner: stores the app key and ad id where the banner reads them (prefs cpappid/cpadid) and
 * holds the rotating AdBannerView, whose events it hands to the app's AdListener.
 */
public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Activity activity, String appKey, String adId) {
        super(activity);
        PrefUtils.putString(activity, "cpappid", appKey);
        PrefUtils.putString(activity, "cpadid", adId);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }
}
