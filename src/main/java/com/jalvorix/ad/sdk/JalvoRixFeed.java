/*
 * Loads native feed ads and hands them to listeners as a list of JalvoRixNative. loadAd gets a
 * placement from the ad API, requests feed ads through the TTAdNative loader and converts them. It
 * then passes them to onFeedLoaded, which wraps them for event logging and gives the same list to
 * every listener. Only engine type 0 is listed, and showAd does nothing.
 */
package com.jalvorix.ad.sdk;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.jalvorix.ad.sdk.api.APICallback;
import com.jalvorix.ad.sdk.api.AdRequester;
import com.jalvorix.ad.sdk.api.bean.ad.AdPlacement;
import com.jalvorix.ad.sdk.api.bean.ad.AdResponse;
import com.jalvorix.ad.sdk.log.AdLogHelper;
import com.jalvorix.ad.sdk.log.AdEventLogger;
import com.jalvorix.ad.sdk.log.track.AdTrackLogger;
import com.jalvorix.ad.sdk.third.toutiao.ToutiaoSdkFactory;
import com.jalvorix.ad.sdk.third.toutiao.TTFeedAdAdpter;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class JalvoRixFeed extends AdBase<JalvoRixFeedListener> {

    public JalvoRixFeed(Context context, AdConfiguration conf) {
        super(context, conf);
    }

    @Override
    public void loadAd() {
        AdRequester.requestAd(getContext(), getConfiguration().getCodeId(), new APICallback<AdResponse>() {
            @Override
            public void onSuccess(AdResponse response) {
                loadFeedAd(response.getPlacement());
            }

            @Override
            public void onFailure(int code, String message) {
                notifyError(0, code, message);
            }
        });
    }

    private void loadFeedAd(final AdPlacement placement) {

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(placement.getCodeId()) //广告位id
                .setSupportDeepLink(getConfiguration().isSupportDeepLink())
                .setAdCount(getConfiguration().getAdCount() <= 0 ? 1 : getConfiguration().getAdCount())
                .setImageAcceptedSize(getConfiguration().getImgAcceptedWidth() <= 0 ? 600 : getConfiguration().getImgAcceptedWidth(),
                        (getConfiguration().getImgAcceptedHeight() > 0 ? getConfiguration().getImgAcceptedHeight() : 600))
                .build();
        ToutiaoSdkFactory.getAdManager(getContext(), placement.getAppId(), placement.getAppName())
                .createAdNative(getContext())
                .loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {

                    @Override
                    public void onError(int code, String message) {
                        // Errors that happen once a placement is known are also logged to that
                        // placement's tracker.
                        new AdTrackLogger(getContext(), placement).logError();
                        notifyError(0, code, message);
                    }

                    @Override
                    public void onFeedAdLoad(List<TTFeedAd> ttFeedAds) {
                        // Each converted ad is wrapped here with a logger for the placement, and
                        // again in onFeedLoaded with one keyed by the code id, so a feed ad's
                        // events reach both loggers.
                        List<JalvoRixNative> natives = AdLogHelper.wrap(new AdTrackLogger(getContext(), placement), TTFeedAdAdpter.convert(ttFeedAds));
                        onFeedLoaded(0, natives);
                    }
                });
    }

    @Override
    public void showAd(int engineType) {

    }

    @Override
    protected Set<Integer> getAdTypes() {
        return new HashSet<>(Arrays.asList(0));
    }

    /**
     * Every listener receives the same wrapped list instance.
     */
    protected void onFeedLoaded(int engineType, List<JalvoRixNative> natives) {
        List<JalvoRixNative> list = AdLogHelper.wrap(new AdEventLogger(getContext(), getConfiguration().getCodeId(), engineType), natives);
        for (JalvoRixFeedListener l : listeners) {
            l.onFeedLoad(list);
        }
    }
}
