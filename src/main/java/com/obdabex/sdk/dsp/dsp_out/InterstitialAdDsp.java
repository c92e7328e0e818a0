/*
 * Loads an interstitial through the budget config and shows it when asked; unlike the banner and
 * launch classes, it is not a view. loadInterstitial builds an InterstitialHandler on the main
 * looper and, only when no config is held, starts AdDspManager.preLoad. configSuccess stores the
 * config and sends message 0 to that handler. loadAd creates either a com.baidu.mobads.i object or
 * an AdView of size Interstitial for the chosen channel. showInterstitialAd shows the ad only when
 * adObject exists and ready is true; otherwise it calls loadAd.
 */
package com.obdabex.sdk.dsp.dsp_out;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.obdabex.sdk.AdSize;
import com.obdabex.sdk.AdView;
import com.obdabex.sdk.dsp.AdChannel;
import com.obdabex.sdk.dsp.AdDspConfig;
import com.obdabex.sdk.dsp.AdDspManager;
import com.obdabex.sdk.dsp.BaseDspListener;
import com.obdabex.sdk.dsp.DspFailInto;

public class InterstitialAdDsp implements BaseDspListener.ConfigListener{
    private Context context;
    AdDspConfig config;
    public static final String TAG = "InterstitialAdDsp";
    Object adObject;
    InterAdDspListener listener;
    Handler handler;
    /**
     * Starts false; showInterstitialAd shows nothing until it is true.
     */
    boolean ready=false;

    public void loadInterstitial(String adslotId) {
        // A held config is reused, with currentPriority reset so the priority walk starts over.
        if(config!=null){
            config.currentPriority=0;
        }
        // Must come before the request, because configSuccess sends message 0 to this handler.
        handler= new InterstitialHandler(this,context.getMainLooper());
        if (config == null) {
            AdDspManager manager=new AdDspManager(context);
            manager.preLoad(context, adslotId, this);
        }
    }
    public InterstitialAdDsp(Context context, InterAdDspListener listener) {
        this.context=context;
        this.listener=listener;
        try {
            AdView.preLoad(context);
        }catch (Exception ignore){

        }
    }
    final void loadAd() {
        // Without a config, the listener receives a "No Data" failure.
        if (config != null && config.adChannel.getValue() != 0) {
            if (config.adChannel.getValue() == AdChannel.Baidu.getValue()) {
                try {
                    // Any error while building or loading the Baidu object ends in notifyFail.
                    adObject = new com.baidu.mobads.i(context, config.adslot_id);
                    ((com.baidu.mobads.i) adObject).a(new InterstitialBaiduListener(this));
                    ((com.baidu.mobads.i) adObject).a();
                }catch (Throwable ignored) {
                    notifyFail();
                }
            } else {
                loadObdabexAd();
            }
        }else {
            if(listener!=null){
                DspFailInto failInto=new DspFailInto();
                failInto.fail_desc = "No Data";
                listener.onAdFailed(failInto);
            }
        }
    }
    final void loadObdabexAd() {
        adObject = new AdView(context, AdSize.Interstitial, config.adslot_id);
        ((AdView) adObject).setListener(new InterstitialObdabexListener(this));
    }


    public void showInterstitialAd() {
        try {
            if (adObject != null&&ready) {
                // The Baidu object is shown only when context is an Activity.
                if (adObject instanceof com.baidu.mobads.i && context instanceof Activity) {
                    ((com.baidu.mobads.i) adObject).a((Activity) context);
                } else {
                    ((AdView) adObject).showInterstialAd();

                }
            } else {
                // Calling this before the ad is ready starts a load instead of showing anything,
                // so another call is needed once ready is true.
                loadAd();
            }
        }catch (Exception ignore){

        }
    }

    @Override
    public void configSuccess(AdDspConfig config) {
        this.config=config;
        // The handler was built on the main looper, so the follow-up runs on the main thread.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void configFail(String reason) {
        // A failed config request reports "No Data" and drops the reason.
        notifyFail();
    }


    private void notifyFail(){
        if(listener!=null){
            DspFailInto failInto=new DspFailInto();
            failInto.fail_desc = "No Data";
            listener.onAdFailed(failInto);
        }
    }
 /**
  * The open and dismiss callbacks do nothing by default; subclasses may override them.
  */
 public   static abstract class InterAdDspListener implements  BaseDspListener {
     public void onAdOpened() {
     }

     public void onAdDismiss() {
     }
 }
}
