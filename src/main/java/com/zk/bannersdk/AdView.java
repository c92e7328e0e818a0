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
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        AdBannerView banner = new AdBannerView(activity, width, width * 100 / 640);
        banner.setListener(new AdEventListener() {
            @Override
            public void onClick() {
                if (adListener != null) adListener.onClick();
            }

            @Override
            public void onFail(String reason) {
                if (adListener != null) adListener.onFail(reason);
            }

            @Override
            public void onSucess() {
                if (adListener != null) adListener.onSucess();
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onClose() {
            }
        });
        addView(banner);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }
}
