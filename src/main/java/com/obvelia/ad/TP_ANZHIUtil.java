/*
 * A lazily created single instance that loads a banner through BossBManager into a new
 * LinearLayout. It puts that layout in the caller's container. Each SDK callback is forwarded to
 * the caller's AdListener, tagged with the ad id and TYPE_AZ_BANNER.
 */
package com.obvelia.ad;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.api.BossBManager;
import com.evvalio.unlock.boss.api.listener.BossBDataListener;

public class TP_ANZHIUtil {

    private static TP_ANZHIUtil anzhiUtil;

    private TP_ANZHIUtil() {

    }

    public static final String TYPE_AZ_BANNER = "TYPE_AZ_BANNER";

    /**
     * The instance is created on the first call, and the same one is returned afterwards.
     */
    public static TP_ANZHIUtil getInstance() {
        if (anzhiUtil == null)
            anzhiUtil = new TP_ANZHIUtil();
        return anzhiUtil;
    }

    public void getAnZhiBanner(final ViewGroup bannerlayout, Activity activity, final AdListener listener, final String adid) {
        LinearLayout bannerlayout1 = new LinearLayout(activity);
        LinearLayout.LayoutParams banparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The left and right margins come from get720WScale(13); the top and bottom margins are
        // zero.
        banparams.setMargins(BossApplication.getPhoneUtils().get720WScale(13), 0, BossApplication.getPhoneUtils().get720WScale(13), 0);
        bannerlayout1.setLayoutParams(banparams);
        // init runs with this adid on every call, before each banner load.
        BossBManager.getInstance().init(activity, adid);
        BossBManager.getInstance().loadBannerAD(activity, bannerlayout1, new BossBDataListener() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onAdReceive(adid, TYPE_AZ_BANNER);
                }
            }

            @Override
            public void onFailure() {
                if (listener != null) {
                    // The failure is forwarded with an empty reason string.
                    listener.onAdFailed(adid, TYPE_AZ_BANNER, "");
                }
            }

            @Override
            public void onClicked() {
                if (listener != null) {
                    listener.onAdClick(adid, TYPE_AZ_BANNER);
                }
            }

            @Override
            public void onInstallSuccess() {

            }
        });
        // If the container is null, the banner still loads but is never shown.
        if (bannerlayout != null) {
            bannerlayout.removeAllViews();  //先将view对象清除，必须清除，并在此进行广告展现调用
            bannerlayout.addView(bannerlayout1);
        }
    }

}
