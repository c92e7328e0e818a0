/*
 * Wraps one native ad slot. The constructor gives each instance a sequential id (ntv_0, ntv_1, …)
 * and records it in a static weak list so getNativeAds can find it by that id. It also builds an
 * AdView for a slot string made from the ad id and size. The getters read from the first object in
 * dataArray, and only while loaded is true. register, onClicked and onExposured pass the view to
 * the AdView along with the NativeAds size value and the ad's seqid.
 */
package com.obdabex.sdk;

import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NativeAds {

    /**
     * Source of the per-instance ids; it goes up once per construction and is never reset.
     */
    private static int instanceCounter = 0;
    /**
     * Holds the instances weakly, so an instance nobody else keeps can be collected.
     */
    private static List<WeakReference<NativeAds>> instances = new ArrayList<WeakReference<NativeAds>>();

    JSONArray dataArray = new JSONArray();
    /**
     * readField reads nothing while this is false, so every text getter returns an empty string.
     */
    boolean loaded = false;
    private Context context;
    private String adId;
    AdView adView;
    NativeAdsListener listener;

    public NativeAds(Context context, String adsId, NativeSize size) {
        this.context = context;
        // The id comes from the counter, not from adsId, so two instances for the same slot still
        // get distinct ids.
        this.adId = "ntv_" + (instanceCounter++);
        instances.add(new WeakReference<NativeAds>(this));
        // Joins the id, height and width with '#'; for example, adsId "abc" with height 250 and
        // width 300 gives "abc#250#300".
        String adslotId = adsId + "#" + size.height + "#" + size.width;
        adView = new AdView(context, AdSize.NativeAds, adslotId);
        adView.setListener(new NativeAdViewListener(this));
    }

    /**
     * Any failure, such as no element, a missing key or not yet loaded, gives an empty string
     * instead of an exception.
     */
    private String readField(String name) {
        try {
            if (loaded)
                return dataArray.getJSONObject(0).getString(name);
        } catch (Exception e) {
        }
        return "";
    }

    public String getAccount()        { return readField("account");              }
    public String getId()             { return adId;                              }
    public String getTitle()          { return readField("title");                }
    public String getDesc1()           { return readField("desc1");                 }
    public String getImgUrl()         { return readField("imgurl");               }
    public String getLogoUrl()                  { return readField("logour");               }
    /**
     * A missing or non-numeric "w" makes parseInt throw, even on the empty string, so the getter
     * returns 0.
     */
    public int getWidth()             { try { return Integer.parseInt(readField("w")); } catch (Exception ignore) { return 0; } }
    public int getHeight()            { try { return Integer.parseInt(readField("h")); } catch (Exception ignore) { return 0; } }

    static public void preLoad(Context context) {
        AdView.preLoad(context);
    }

    public void setListener(NativeAdsListener listener) {
        this.listener = listener;
    }

    public void register(View view) {
        // The seqid comes from the loaded data; before loading it is an empty string.
        adView.nativeAdsRegister(view, AdSize.NativeAds.getValue(), readField("seqid"));
    }


    /*
     call when ad clicked
     */
    public void onClicked(View view) {
        adView.nativeAdClick(view, AdSize.NativeAds.getValue(), readField("seqid"));
    }

    /*
       call when ad exposured
    */
    public void onExposured(View view) {
        adView.nativeAdExposured(view, AdSize.NativeAds.getValue(), readField("seqid"));
    }



    /**
     * Linear scan. Cleared references are skipped but stay in the list, and null comes back when
     * no live instance has that id.
     */
    static public NativeAds getNativeAds(String id) {
        for (int n = 0; n < instances.size(); ++n) {
            NativeAds ntvAds = instances.get(n).get();
            if (ntvAds != null && ntvAds.getId().equals(id))
                return ntvAds;
        }
        return null;
    }

    public interface NativeAdsListener {
        void onAdReady(JSONObject data);
        void onAdShow(JSONObject data);
        void onAdFailed(JSONObject reason);
        void onAdClick(JSONObject data);
    }
}
