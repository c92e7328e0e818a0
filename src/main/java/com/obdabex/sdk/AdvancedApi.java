package com.obdabex.sdk;

import android.content.Context;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An ad of the given form whose data the caller shows itself (as NativeAds does for native ads): the getters read
 * the first ad of the reply, register makes the caller's view count the show and the taps.
 */
public final class AdvancedApi {
    private final AdSize size;
    private final AdView adView;
    private final AdvancedApiListener listener;
    private JSONArray dataArray = new JSONArray();

    public AdvancedApi(Context context, String adId, AdSize size, AdvancedApiListener listener) {
        this.size = size;
        this.listener = listener;
        adView = new AdView(context, size, adId, false);
        adView.setListener(new AdViewListener() {
            @Override
            public void onAdReady(JSONObject data) {
                dataArray = data.optJSONArray("ads");
                if (AdvancedApi.this.listener != null) AdvancedApi.this.listener.onAdReady(AdvancedApi.this);
            }

            @Override
            public void onAdShow(JSONObject data) {
                if (AdvancedApi.this.listener != null) AdvancedApi.this.listener.onAdShow(data);
            }

            @Override
            public void onAdClick(JSONObject data) {
                if (AdvancedApi.this.listener != null) AdvancedApi.this.listener.onAdClick(data);
            }

            @Override
            public void onAdFailed(JSONObject reason) {
                if (AdvancedApi.this.listener != null) AdvancedApi.this.listener.onAdFailed(reason);
            }
        });
    }

    static public void preLoad(Context context) {
        AdView.preLoad(context);
    }

    /** "" before the ad is loaded or when the field is missing. */
    private String readField(String name) {
        JSONObject ad = dataArray.optJSONObject(0);
        return ad == null ? "" : ad.optString(name);
    }

    public String getTitle()   { return readField("title");  }
    public String getDesc1()   { return readField("desc1");  }
    public String getImgUrl()  { return readField("imgurl"); }
    public String getLogoUrl() { return readField("logour"); }

    public void register(Context context, View view) {
        adView.nativeAdsRegister(view, size.getValue(), readField("seqid"));
    }

    public interface AdvancedApiListener {
        void onAdReady(AdvancedApi advancedApi);
        void onAdShow(JSONObject data);
        void onAdClick(JSONObject data);
        void onAdFailed(JSONObject reason);
        void onAdLPFinish(JSONObject data);
    }
}
