/*
 * Creates BannerAdView banners and forwards their callbacks to an AdListener, tagged with the ad
 * id and the string "TYPE_RS_BANNER". Both show methods wrap the banner in a new RelativeLayout
 * with side margins and replace everything in the caller's container with it. The second one also
 * sets padding on that container. showLinShiBanner builds the banner view and its listener, which
 * both show methods use. The class keeps no state beyond its constants.
 */
package com.obvelia.ad;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evvalio.unlock.boss.BossApplication;
import com.ellabex.cn.adview.BannerAdView;
import com.ellabex.cn.adview.BannerListener;

public class TP_LINSHIUtil {

    private final static String TAG = TP_LINSHIUtil.class.getSimpleName();

    /**
     * Listeners receive the string "TYPE_RS_BANNER", not the constant's name.
     */
    public static final String TYPE_LINSHI_BANNER = "TYPE_RS_BANNER";

    /**
     * parent must not be null, because its children are cleared here without a check. The banner
     * is added to its wrapper before the wrapper goes into parent.
     */
    public void showLSBanner(final String id, final Activity activity, final AdListener adListener, final ViewGroup parent) {
        final RelativeLayout bannerlayout = new RelativeLayout(activity);//新建一个显示banner条的layout
        RelativeLayout.LayoutParams banparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The left and right margins come from get720WScale(13); the top and bottom margins are
        // zero.
        banparams.setMargins(BossApplication.getPhoneUtils().get720WScale(13), 0, BossApplication.getPhoneUtils().get720WScale(13), 0);
        bannerlayout.setLayoutParams(banparams);
        Log.e("ADRateUtils", "冉十banner");
        BannerAdView view = showLinShiBanner(id, activity, adListener);
        bannerlayout.addView(view);
        Log.e("ADRateUtils", "冉十banner");
        Log.e("ADRateUtils", "冉十banner");
        parent.removeAllViews();  //先将view对象清除，必须清除，并在此进行广告展现调用
        parent.addView(bannerlayout);
    }

    /**
     * The four ints go to setPadding as left, top, right and bottom in pixels. That padding stays
     * on the caller's container after this call returns.
     */
    public void showLSBnnerParams(final String id, final Activity activity, final AdListener adListener, final ViewGroup bannerlayout, int px, int py, int px1, int py1) {
        final RelativeLayout bannerlayout1 = new RelativeLayout(activity);//新建一个显示banner条的layout
        RelativeLayout.LayoutParams banparams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        banparams1.setMargins(BossApplication.getPhoneUtils().get720WScale(13), 0, BossApplication.getPhoneUtils().get720WScale(13), 0);
        bannerlayout1.setLayoutParams(banparams1);
        Log.e("ADRateUtils", "冉十banner");
        BannerAdView view = showLinShiBanner(id, activity, adListener);
        bannerlayout1.addView(view);
        Log.e("ADRateUtils", "冉十banner");
        Log.e("ADRateUtils", "冉十banner");
        bannerlayout.setPadding(px, py, px1, py1);
        // Clears everything the container held before, so repeated calls show only the newest
        // banner.
        bannerlayout.removeAllViews();  //先将view对象清除，必须清除，并在此进行广告展现调用
        bannerlayout.addView(bannerlayout1);
    }

    /**
     * Returns the view without attaching it; the callers add it to a layout. A null listener means
     * every callback is dropped.
     */
    public BannerAdView showLinShiBanner(final String id, Activity context, final AdListener adListener) {
        BannerAdView bannerAdView = new BannerAdView(context);
        bannerAdView.setListener(new BannerListener() {

            @Override
            public void onClickAd() {
                if (adListener != null)
                    adListener.onAdClick(id, TYPE_LINSHI_BANNER);
            }

            @Override
            public void onImpressionAd() {
                if (adListener != null)
                    adListener.onAdReceive(id, TYPE_LINSHI_BANNER);
            }

            @Override
            public void onImpressionFailed() {
                if (adListener != null)
                    adListener.onAdFailed(id, TYPE_LINSHI_BANNER, "onImpressionFailed");
            }

            @Override
            public void onRequestAd() {
            }

            @Override
            public void onRequestAdFailed() {
                // The reason string tells this request failure apart from the display failure
                // above.
                if (adListener != null)
                    adListener.onAdFailed(id, TYPE_LINSHI_BANNER, "onRequestAdFailed");
            }
        });
        return bannerAdView;
    }

}
