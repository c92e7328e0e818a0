/*
 * Loads one banner-sized ad through AdvancedApi and, once it is ready, adds an ImageView with its
 * picture to the caller's ViewGroup on the UI thread. Ready, click and failure events reach the
 * caller's AdListener tagged with the ad id and TYPE_JIEKU_BANNER. A single shared instance keeps
 * the latest AdvancedApi in a field.
 */
package com.obvelia.ad;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.evvalio.unlock.boss.BossApplication;
import com.obdabex.sdk.AdSize;
import com.obdabex.sdk.AdvancedApi;

import org.json.JSONObject;

public class TP_JIEKUAdUtil {
    //广告flag
    public static final String TYPE_JIEKU_BANNER = "TYPE_JIEKU_BANNER";

    Handler handler = new Handler();
    private static TP_JIEKUAdUtil instance = null;

    public static TP_JIEKUAdUtil getInstance() {
        if (instance == null) {
            instance = new TP_JIEKUAdUtil();
        }
        return instance;
    }

    /**
     * preLoad runs before the AdvancedApi is built; each call replaces the request stored in
     * advanced.
     */
    public void showJKADParams(final Activity context, final String nativeAdId, final ViewGroup viewGroup, final AdListener listener) {
        AdvancedApi.preLoad(context);


        // Storing the request in a field of the shared instance keeps it reachable while it loads,
        // until the next call replaces it.
        advanced = new AdvancedApi(context, nativeAdId, AdSize.Banner, new AdvancedApi.AdvancedApiListener() {
            @Override
            public void onAdReady(final AdvancedApi advancedApi) {

                String imgUrl = advancedApi.getImgUrl();
                String desc = advancedApi.getDesc1();
                String title = advancedApi.getTitle();
                String logoUrl = advancedApi.getLogoUrl();


                // The view work is posted with runOnUiThread, so it runs on the UI thread
                // whichever thread delivers onAdReady.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initJKAdView(context, nativeAdId, viewGroup, advancedApi, listener);
                    }
                });


            }

            @Override
            public void onAdShow(JSONObject jsonObject) {
            }

            @Override
            public void onAdClick(JSONObject jsonObject) {
                //广告被点击
                if (listener != null) {
                    listener.onAdClick(nativeAdId, TYPE_JIEKU_BANNER);
                }
            }

            @Override
            public void onAdFailed(JSONObject jsonObject) {
                //广告加载出错
                if (listener != null) {
                    // The failure reason passed on is the SDK's JSON payload as text.
                    listener.onAdFailed(nativeAdId, TYPE_JIEKU_BANNER, jsonObject.toString());
                }
            }

            @Override
            public void onAdLPFinish(JSONObject jsonObject) {
                //广告跳转结束
            }
        });
    }

    private AdvancedApi advanced;

    private void initJKAdView(final Activity context, final String nativeAdId, final ViewGroup viewGroup, AdvancedApi advancedApi, final AdListener listener) {
        String imgurl = advancedApi.getImgUrl();
        // An empty or null image URL adds no view and reports neither receive nor failure, so the
        // listener hears nothing for such an ad.
        if (!TextUtils.isEmpty(imgurl)) {
            AQuery aq = new AQuery(viewGroup);
            ImageView img = new ImageView(context);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Side margins of 13 units on the 720-wide design scale.
            params.setMargins(BossApplication.getPhoneUtils().get720WScale(13), 0, BossApplication.getPhoneUtils().get720WScale(13), 0);
            img.setLayoutParams(params);
            viewGroup.addView(img);
            // Fetches the image asynchronously with the memory cache off and the file cache on;
            // the bitmap is set only if the view is still visible when it arrives.
            aq.id(img).image(imgurl, false, true, 0, 0, new BitmapAjaxCallback() {
                @Override
                protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
                    if (iv.getVisibility() == View.VISIBLE) {
                        iv.setImageBitmap(bm);
                    }
                }
            });
            // Hands the new view to the SDK; onAdReceive fires right after, before the image
            // download has finished.
            advancedApi.register(context, img);
            if (listener != null) {
                listener.onAdReceive(nativeAdId, TYPE_JIEKU_BANNER);
            }
        }

    }
}
