/*
 * A layout that loads a launch ad through the budget config. loadInitial builds an InitialHandler
 * on the main looper and, only when no config is held, starts AdDspManager.preLoad with this
 * object as the listener. configSuccess stores the config and sends message 0 to that handler.
 * showAd either creates com.baidu.mobads.k with the caller's container, or adds an AdView of size
 * Initial to this layout. Without a config, or when the Baidu object fails to build, the listener
 * receives a "No Data" failure.
 */
package com.obdabex.sdk.dsp.dsp_out;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obdabex.sdk.AdSize;
import com.obdabex.sdk.AdView;
import com.obdabex.sdk.dsp.AdChannel;
import com.obdabex.sdk.dsp.AdDspConfig;
import com.obdabex.sdk.dsp.AdDspManager;
import com.obdabex.sdk.dsp.BaseDspListener;
import com.obdabex.sdk.dsp.DspFailInto;

public class InitialAdDsp extends RelativeLayout implements BaseDspListener.ConfigListener{
    AdDspConfig config;
    ViewGroup adView;
    Handler handler;
    public static final String TAG = "InitialAdDsp";
    InitialAdDspListener listener;

    /**
     * A held config is reused, with currentPriority reset so the priority walk starts over.
     */
    public void loadInitial(String adslotId) {
        if(config!=null){
            config.currentPriority=0;
        }
        // Must come before the request, because configSuccess sends message 0 to this handler.
        handler= new InitialHandler(this,context.getMainLooper());
        if (config == null) {
            AdDspManager manager=new AdDspManager(context);
            manager.preLoad(context, adslotId, this);
        }
    }

    /**
     * container is used only on the Baidu path, where it goes to that constructor; the Obdabex
     * path ignores it.
     */
    Context context;ViewGroup container;
    public InitialAdDsp(Context context,ViewGroup container, InitialAdDspListener listener) {
        super(context);
        this.context=context;
        this.container=container;
        this.listener=listener;
        try {
            AdView.preLoad(context);
        }catch (Exception ignore){

        }
    }

     final void showAd() {
        if (config != null) {
            if (config.adChannel.getValue() == AdChannel.Baidu.getValue()) {
                try {
                    // The new object is not kept in a field; all this branch does is construct it.
                    new com.baidu.mobads.k(context,container,new InitialBaiduListener(this),config.adslot_id, true);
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
        adView = new AdView(context, AdSize.Initial, config.adslot_id);
        ((AdView) adView).setListener(new InitialObdabexListener(this));
        // The Obdabex ad fills this layout, not the container.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(adView, params);
    }


    @Override
    public void configSuccess(AdDspConfig config) {
        this.config=config;
        // Sending through the main-looper handler moves the follow-up onto the main thread.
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
     * The tick and dismissal callbacks do nothing by default; subclasses may override them.
     */
    public static abstract class InitialAdDspListener implements  BaseDspListener {
        public void onADTick(long millisUntilFinished) {
        }

        public void onAdsDismissed() {
        }
    }
}
