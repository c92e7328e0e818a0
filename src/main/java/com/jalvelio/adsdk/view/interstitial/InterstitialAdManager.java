/*
 * Fetches interstitial ads from the init endpoint, builds an InterstitialAdView for each returned
 * ad that has an image, and shows them one at a time in a dialog. loadAd posts the request with
 * this object as callback, and onRequestComplete parses the result and starts the image downloads.
 * Each InterstitialImageCallback adds its view to the adViews queue only when its image arrives.
 * showAd takes the oldest ready view, wires the listeners, shows the dialog and sends the
 * impression reports. isLoad keeps one request in flight, and requestFileCnt stops loading after
 * ten failures.
 */
package com.jalvelio.adsdk.view.interstitial;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.jalvelio.adsdk.constant.Constant;
import com.jalvelio.adsdk.listener.OnAdListener;
import com.jalvelio.adsdk.model.ADModel;
import com.jalvelio.adsdk.model.ADRequestModel;
import com.jalvelio.adsdk.model.Location;
import com.jalvelio.adsdk.model.MoModel;
import com.jalvelio.adsdk.utils.AsyncImageLoader;
import com.jalvelio.adsdk.utils.HttpUtils;
import com.jalvelio.adsdk.utils.JSONUtils;
import com.jalvelio.adsdk.utils.LogUtils;
import com.jalvelio.adsdk.utils.RequestParamUtils;
import com.jalvelio.adsdk.utils.StorageUtils;
import com.jalvelio.adsdk.view.AdManager;
import com.mx.zenbeno.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class InterstitialAdManager extends AdManager implements HttpUtils.CallBack {
    /**
     * dialog
     */
    Dialog dialog;
    /**
     * cache ad view
     */
    List<InterstitialAdView> adViews = new ArrayList<>();
    /**
     * user click location
     */
    Location location = new Location();
    /**
     * ad click listener
     */
    View.OnClickListener clickListener = new InterstitialAdClickListener(this);


    /**
     * init
     *
     * @param mContext mContext
     * @param adverId  adverId
     */
    public InterstitialAdManager(Context mContext, String adverId) {
        super(mContext);
        this.mContext = mContext;
        this.adverId = adverId;
        // The manager owns one image loader for ad images, logos and icons; showAd later reads the
        // logo and icon back from its cache.
        imageLoader = new AsyncImageLoader(mContext);
    }

    /**
     * init ad dialog
     */
    private Dialog getDialog() {
        if (dialog == null) {
            // Created once and reused for every ad. Touches outside the dialog do not close it, so
            // it closes through the close button or an ad click.
            dialog = new Dialog(mContext, android.R.style.Theme_Holo_Dialog_NoActionBar);
            dialog.setCanceledOnTouchOutside(false);
        }

        return dialog;
    }

    @Override
    protected ADRequestModel getRequestModel() {
        if (requestModel == null) {
            // Built on first use and cached, so every request and report shares one request model.
            requestModel = new ADRequestModel(mContext, adverId, getPid(), 2);
        }

        return requestModel;
    }

    /**
     * load ad data
     */
    public void loadAd() {
        try {
            // isLoad blocks overlapping requests until onRequestComplete clears it.
            if (!isLoad) {
                isLoad = true;
                // After ten failures only a failure is reported. isLoad stays true, so every later
                // call returns at once without any callback.
                if (requestFileCnt >= 10) {
                    if (onAdListener != null)
                        onAdListener.onFailure("interstitial ad load fail");

                } else {
                    // cnt counts non-empty, non-error responses and is sent with each request.
                    Map<String, Object> params = RequestParamUtils.getParams(getRequestModel(), null,
                            Constant.REQUEST_TYPE.INIT_AD, cnt);
                    if (onAdListener != null)
                        onAdListener.onRequest();
                    LogUtils.i(params);
                    // The response arrives in onRequestComplete on this object.
                    HttpUtils.doPostAsyn("http://init.ads.example/", params, this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * take the next cached ad view out of the queue
     */
    private InterstitialAdView pollAdView() {
        // With one or no ready views left, a new load starts to refill the queue. The load is
        // asynchronous, so an empty queue still yields null on this call.
        if (adViews.size() <= 1)
            loadAd();

        InterstitialAdView adView;
        if (adViews.size() == 0) {
            adView = null;
        } else {
            // Views leave in the order their images finished loading, not the order of the
            // response.
            adView = adViews.get(0);
            adViews.remove(adView);
        }
        return adView;
    }

    @Override
    public void onRequestComplete(String result) {
        // Cleared first so that the retry below, and any later loadAd call, can send again.
        isLoad = false;
        LogUtils.i("请求返回参数====" + result);
        // The results "1" to "4" only report a failure; they are neither counted nor retried.
        if ("1".equals(result) || "2".equals(result) ||
                "3".equals(result) || "4".equals(result)) {
            // server returned an error code
            if (onAdListener != null)
                onAdListener.onFailure("error code " + result);

        } else {
            // An empty result counts a failure and retries at once. On the ninth, the count
            // reaches 9 and another request goes out; on the tenth, the count reaches 10, isLoad
            // is set and the retry call returns without sending.
            if (TextUtils.isEmpty(result)) {
                // empty response: count the failure and retry
                requestFileCnt++;
                if (requestFileCnt >= 10)
                    isLoad = true;

                loadAd();
            } else {
                // Only responses that are neither empty nor error codes advance cnt.
                cnt++;
                responseModel = JSONUtils.getModelByJson(result);
                // Each ad gets its own view. The ad model sits on the image view and the batch
                // value on the ad view, both under the tag key that the click listener and showAd
                // read.
                if (responseModel != null && responseModel.getAl() != null && responseModel.getAl().size() > 0) {
                    for (ADModel adModel : responseModel.getAl()) {
                        final InterstitialAdView adView = new InterstitialAdView(mContext);
                        final ImageView adimageView = adView.getAdimageView();
                        adimageView.setTag(R.string.abc_action_bar_home_description, adModel);
                        // The batch value rides on the ad view itself for the impression report.
                        adView.setTag(R.string.abc_action_bar_home_description, responseModel.getT());
                        // Ads without an image URL get a view that is never loaded or queued.
                        if (!TextUtils.isEmpty(adModel.getPi())) {

                            AsyncImageLoader.Item item = imageLoader.new Item();
                            String url = adModel.getPi();
                            // The name keeps its leading slash: for a URL ending in /img/a.png it
                            // is "/a.png", appended straight to the cache directory path.
                            String fileName = url.substring(url.lastIndexOf("/"), url.length());
                            item.localPath = StorageUtils.getCacheDirectory(mContext).getPath() + fileName;
                            item.webPath = url;

                            item.webPath2 = url;
                            // set callback
                            item.viewCallback = new InterstitialImageCallback(this, adimageView, url, adView);
                            try {
                                // The view is queued only by the callback after this image loads.
                                // A thrown exception is reported as a failure but does not stop
                                // the loop over the other ads.
                                imageLoader.loadDrawable(item, 5);
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (onAdListener != null)
                                    onAdListener.onFailure("interstitial ad load fail");
                            }
                            // preload logo and icon
                            preloadImage(adModel.getAlogo());
                            preloadImage(adModel.getAtext());
                        }
                    }
                    // onSuccess fires once the response holds ads, before their images have
                    // loaded, so showAd may still find the queue empty.
                    if (onAdListener != null)
                        onAdListener.onSuccess();
                } else {
                    // A response with no ads counts toward the ten-failure limit but is not
                    // retried.
                    requestFileCnt++;
                    if (onAdListener != null)
                        onAdListener.onFailure("interstitial ad is null");

                }
            }
        }
    }

    /**
     * load and preload image
     */
    private void preloadImage(String url) {
        // Skips empty URLs and images already in the cache. Otherwise it downloads the image into
        // the cache under its URL, with no view attached.
        if (!TextUtils.isEmpty(url)) {
            Drawable cacheDrawable = imageLoader.getDrawableFromCache(url);
            if (cacheDrawable == null) {
                AsyncImageLoader.Item item = imageLoader.new Item();
                String fileName = url.substring(url.lastIndexOf("/"), url.length());
                item.localPath = StorageUtils.getCacheDirectory(mContext).getPath() + fileName;
                item.webPath = url;

                item.webPath2 = url;
                // set callback
                item.viewCallback = new InterstitialCacheImageCallback(this, url);
                try {
                    imageLoader.loadDrawable(item, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * show interstitial ad view
     */
    public void showAd() {

        // Nothing is shown when no view is ready; the poll may start a new load.
        InterstitialAdView adView = pollAdView();
        if (adView != null) {
            // The one dialog instance takes each new ad view as its content.
            getDialog().setContentView(adView);
            ImageView adimageView = adView.getAdimageView();
            adimageView.setOnClickListener(clickListener);
            // A new touch listener is attached on each show; all of them write to the shared
            // location.
            adimageView.setOnTouchListener(new InterstitialTouchListener(this));
            adView.getImageView().setOnClickListener(new InterstitialImageClickListener(this));
            try {
                getDialog().show();
                // Both tags were set in onRequestComplete: the ad model on the image, and the
                // batch value on the ad view for the show report.
                ADModel adModel = (ADModel) adimageView.getTag(R.string.abc_action_bar_home_description);
                Map<String, Object> params = RequestParamUtils.getParams(getRequestModel(), adModel,
                        Constant.REQUEST_TYPE.SHOW_REPORT_AD, (Integer) adView.getTag(R.string.abc_action_bar_home_description));

                LogUtils.i("logo========" + adModel.getAlogo());
                // Logo and icon are read only from the cache that preloadImage fills. A logo not
                // yet downloaded is left unset, while the icon is passed even when it is null.
                Drawable logoDrawable = imageLoader.getDrawableFromCache(adModel.getAlogo());
                if (logoDrawable != null) {
                    adView.setIcon(logoDrawable);
                }

                Drawable iconDrawable = imageLoader.getDrawableFromCache(adModel.getAtext());
                adView.setAd(iconDrawable);
                // report the impression
                HttpUtils.doGetAsyn("http://report.ads.example/", params, null);
                // The third-party show URL (s) of each mo entry is requested after the main
                // report.
                if (adModel.getMo() != null && adModel.getMo().size() > 0) {
                    for (MoModel moModel : adModel.getMo()) {
                        if (!TextUtils.isEmpty(moModel.getS())) {
                            HttpUtils.doGetAsyn(moModel.getS(), null, null);
                        }
                    }
                }
                if (onAdListener != null)
                    onAdListener.onShow();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * set ad listener
     *
     * @param onAdListener onAdListener
     */
    public void setOnAdListener(OnAdListener onAdListener) {
        this.onAdListener = onAdListener;
    }
}
