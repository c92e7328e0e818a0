/*
 * Puts two kinds of ad entry into a caller's ViewGroup. The first is an SDK banner whose show,
 * error and click callbacks are forwarded to an AdListener. The second is a locally built list
 * item that, when tapped, opens LoadingVideoActivity carrying the ad id. The class is a lazily
 * created singleton and keeps no other state.
 */
package com.obvelia.ad;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.obj.ADVideoItem;
import com.evvalio.unlock.boss.client.ui.activities.LoadingVideoActivity;
import com.evvalio.unlock.boss.client.ui.views.ADbannerVideoItemView;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.uniplay.adsdk.AdBannerListener;
import com.uniplay.adsdk.AdView;

public class TP_WANZHUAN_Util {

    public static final String TYPE_WANZHUAN_BANNER = "TYPE_WANZHUAN_BANNER";
    private static TP_WANZHUAN_Util instance;

    public static TP_WANZHUAN_Util getInstance() {
        if (instance == null) {
            instance = new TP_WANZHUAN_Util();
        }
        return instance;
    }

    public void showBanner(final Activity activity, ViewGroup bannerContainer, final String adId, final AdListener listener) {
        AdView adView = new AdView(activity, adId);
        // The callbacks call listener without a null check, so a null AdListener throws
        // NullPointerException on the first event.
        adView.setAdListener(new AdBannerListener() {
            @Override
            public void onAdShow(Object data) {
                listener.onAdReceive(adId, TYPE_WANZHUAN_BANNER);
            }

            @Override
            public void onAdError(String msg) {
                listener.onAdFailed(adId, TYPE_WANZHUAN_BANNER, msg);
            }

            @Override
            public void onAdClick() {
                listener.onAdClick(adId, TYPE_WANZHUAN_BANNER);
            }

        });
        // The banner is appended rather than swapped in, so a second call leaves two banners in
        // the container.
        bannerContainer.addView(adView);
    }

    public void showWZ_VideoAd(final Activity context, ViewGroup viewGroup, final String nativeAdId, AdListener listener) {
        final ADbannerVideoItemView simpleItem = new ADbannerVideoItemView();
        View simpleView = simpleItem.getADbannerVideoItemView(context);
        simpleItem
                .initItemView(
                        simpleView,
                        new ADVideoItem(R.mipmap.wanzhuan,
                                "小玩", "看视频，轻松赚钱", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context,
                                        LoadingVideoActivity.class);
                                // The name extra carries the literal WANZHAUN exactly as spelled,
                                // so code reading it must compare against that string.
                                intent.putExtra("name", "WANZHAUN");
                                intent.putExtra("adid", nativeAdId);
                                ActivityUtils.startActivity(context, intent);
                            }
                        }));
        // With a null viewGroup, the item is built but never shown; otherwise it replaces
        // everything already in viewGroup.
        if (viewGroup != null) {
            viewGroup.removeAllViews();
            viewGroup.addView(simpleView);
        }
    }
}
