/*
 * A layout that loads a banner through the budget config and shows it inside itself. loadBanner
 * builds a BannerHandler on the main looper and, only when no config is held, starts
 * AdDspManager.preLoad with this object as the listener. configSuccess stores the config and sends
 * message 0 to that handler. showAd adds either a c_2 view or an AdView for the chosen channel,
 * sized to fill the layout, or reports a "No Data" failure. destroy releases whichever view was
 * added.
 */
package com.obdabex.sdk.dsp.dsp_out;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.mobads.c_2;
import com.obdabex.sdk.AdSize;
import com.obdabex.sdk.AdView;
import com.obdabex.sdk.dsp.AdChannel;
import com.obdabex.sdk.dsp.AdDspConfig;
import com.obdabex.sdk.dsp.AdDspManager;
import com.obdabex.sdk.dsp.BaseDspListener;
import com.obdabex.sdk.dsp.DspFailInto;

public class BannerAdDsp extends RelativeLayout implements BaseDspListener.ConfigListener{
    AdDspConfig config;
    View adView;
    Handler handler;
    public static final String TAG = "BannerAdDsp";
    BannerAdDspListener listener;

    public void loadBanner(String adslotId) {
        // A held config is reused; resetting currentPriority lets onBannerEvent walk the
        // priorities from the first again.
        if(config!=null){
            config.currentPriority=0;
        }
        // The handler must exist before the config request starts, because configSuccess sends to
        // it; each load replaces the old handler with a new one.
        handler= new BannerHandler(this,context.getMainLooper());
        // If a config is already held, no new request starts.
        if (config == null) {
            AdDspManager manager=new AdDspManager(context);
            manager.preLoad(context, adslotId, this);
        }
    }

    Context context;
    public BannerAdDsp(Context context, BannerAdDspListener listener) {
        super(context);
        this.context=context;
        this.listener=listener;
        try {
            // A failure here is ignored, so construction does not fail on it.
            AdView.preLoad(context);
        }catch (Exception ignore){

        }
    }

     /**
      * For the Baidu channel, any error while building the c_2 view ends in the same "No Data"
      * failure as a missing config.
      */
     final void showAd() {
        if (config != null) {
            if (config.adChannel.getValue() == AdChannel.Baidu.getValue()) {
                try {
                    adView = new c_2(context, config.adslot_id);
                    ((c_2) adView).a(new BannerBaiduListener(this));
                    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    addView(adView, params);
                }catch (Throwable e) {
                    notifyFail();
                }
            } else{
                showObdabexAd();
            }
        }else {
            if(listener!=null){
                DspFailInto failInto = new DspFailInto();
                failInto.fail_desc = "No Data";
                listener.onAdFailed(failInto);
            }
        }
    }

    final void showObdabexAd() {
        adView = new AdView(context, AdSize.Banner, config.adslot_id);
        ((AdView) adView).setListener(new BannerObdabexListener(this));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(adView, params);
    }
    /**
     * All Throwables are swallowed, and adView still points to the released view.
     */
    public void destroy(){
        try {
            if (adView instanceof c_2) {
                ((c_2) adView).a();
            } else if (adView instanceof AdView) {
                ((AdView) adView).destroy();
            }
        }catch (Throwable ignored){
        }
    }

    @Override
    public void configSuccess(AdDspConfig config) {
        this.config=config;
        // The handler was built on the main looper, so sending to it moves the follow-up onto the
        // main thread.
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
  public   static abstract class BannerAdDspListener implements  BaseDspListener {
    }
}
