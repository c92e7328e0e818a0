/*
 * Places a banner ad into the caller's container from one of two sources. loadAd first asks the ad
 * API for a placement and then loads a banner through the TTAdNative loader, reporting everything
 * under engine type 0. showAd instead builds a WinaBannerView for the given type and reports under
 * that type. Both paths clear the container before adding the new view, and shown and click events
 * reach listeners through the base class.
 */
package com.jalvorix.ad.sdk;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.jalvorix.ad.sdk.api.APICallback;
import com.jalvorix.ad.sdk.api.AdRequester;
import com.jalvorix.ad.sdk.api.bean.ad.AdPlacement;
import com.jalvorix.ad.sdk.api.bean.ad.AdResponse;
import com.jalvorix.ad.sdk.log.track.AdTrackLogger;
import com.jalvorix.ad.sdk.third.toutiao.ToutiaoDownloadListener;
import com.jalvorix.ad.sdk.third.toutiao.ToutiaoSdkFactory;
import com.jalvorix.ad.sdk.third.wina.WinaAdListener;
import com.jalvorix.ad.sdk.third.wina.WinaBannerView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class JalvoRixBanner extends JalvoRixAd {

    public JalvoRixBanner(ViewGroup container, AdConfiguration conf) {
        super(container, conf);
    }

    @Override
    protected Set<Integer> getAdTypes() {
        // The engine types this banner accepts; 0 is the type under which the loadAd path reports
        // its errors and events.
        return new HashSet<>(Arrays.asList(0, 1, 3));
    }

    @Override
    public void loadAd() {
        // The load has two steps: the server response supplies the placement (code id, app id and
        // app name) for the second request. A failure at this first step is reported as engine
        // type 0 with the server's code and message.
        AdRequester.requestAd(getContext(), getConfiguration().getCodeId(), new APICallback<AdResponse>() {
            @Override
            public void onSuccess(AdResponse response) {
                loadBannerAd(response.getPlacement());
            }

            @Override
            public void onFailure(int code, String message) {
                notifyError(0, code, message);
            }
        });
    }

    private void loadBannerAd(final AdPlacement placement) {
        // The requested image size falls back to 600 for any side that is zero or negative; for
        // example, width 0 and height 300 give 600 x 300.
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(placement.getCodeId())
                .setSupportDeepLink(getConfiguration().isSupportDeepLink())
                .setImageAcceptedSize(getConfiguration().getImgAcceptedWidth() <= 0 ? 600 : getConfiguration().getImgAcceptedWidth(), getConfiguration().getImgAcceptedHeight() > 0 ? getConfiguration().getImgAcceptedHeight() : 600)
                .build();

        // The ad manager is set up with the app id and name from the server's placement, not with
        // the app id held by JalvoRixSDK.
        ToutiaoSdkFactory.getAdManager(getContext(), placement.getAppId(), placement.getAppName())
                .createAdNative(getContext())
                .loadBannerAd(slot, new TTAdNative.BannerAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        // Load errors go both to the placement tracker and to listeners; errors
                        // from the first step never reach the tracker, because no placement exists
                        // yet.
                        new AdTrackLogger(getContext(), placement).logError();
                        notifyError(0, code, message);
                    }

                    @Override
                    public void onBannerAdLoad(TTBannerAd ad) {
                        // A null ad or a null view is reported with code 0 and a fixed message,
                        // and nothing is added to the container.
                        if (ad == null) {
                            notifyError(0, 0, "获取广告失败");
                            return;
                        }

                        View bannerView = ad.getBannerView();
                        if (bannerView == null) {
                            notifyError(0, 0, "生成广告组件失败");
                            return;
                        }

                        ViewGroup group = getContainer();
                        // Clearing first replaces whatever the container showed before, including
                        // a banner from an earlier load.
                        group.removeAllViews();
                        group.addView(bannerView);
                        // Each show and click is logged twice: once here to the placement's
                        // tracker, and once through notifyAdShown or notifyAdClick to the event
                        // logger keyed by the code id.
                        ad.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {
                                new AdTrackLogger(getContext(), placement).logClick();
                                notifyAdClick(0);
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                                new AdTrackLogger(getContext(), placement).logShow();
                                notifyAdShown(0);
                            }
                        });
                        //获取广告类型
                        if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                            bindDownloadListener(ad);
                        }
                    }
                });
    }

    private void bindDownloadListener(TTBannerAd ad) {
        ad.setDownloadListener(new ToutiaoDownloadListener());
    }

    @Override
    public void showAd(final int adType) {
        // A new view is built on each call for the requested engine type, and every callback
        // reports under that same type.
        WinaBannerView adView = new WinaBannerView(getContext(), adType, getConfiguration().getCodeId());
        adView.setAdListener(new WinaAdListener() {
            @Override
            public void onError(int code, String message) {
                notifyError(adType, code, message);
            }

            @Override
            public void onShown() {
                notifyAdShown(adType);
            }

            @Override
            public void onClicked() {
                notifyAdClick(adType);
            }
        });
        ViewGroup group = getContainer();
        group.removeAllViews();
        group.addView(adView);
        // load starts only after the view has been attached to the container.
        adView.load();
    }
}
