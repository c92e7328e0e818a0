// Stand-in for the Baidu ad SDK (com.baidu.mobads / mobad): serves one plain placeholder ad, or no-fill when the
// system property stubs.ads.nofill names "baidu"; not the vendor's code.
// The banner fills itself with the placeholder once it is first attached to a window.
package com.baidu.mobads;

import android.content.Context;
import android.widget.RelativeLayout;

import org.json.JSONException;
import org.json.JSONObject;

import stubs.ads.StubAds;

public class AdView extends RelativeLayout {
    static String appSid;
    private final String adPlaceId;
    private AdViewListener listener;
    private boolean destroyed;

    public AdView(Context context, String adPlaceId) {
        super(context);
        this.adPlaceId = adPlaceId;
        StubAds.onFirstAttach(this, new Runnable() {
            @Override
            public void run() {
                fill();
            }
        });
    }

    public static void setAppSid(Context context, String sid) {
        appSid = sid;
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    private void fill() {
        if (destroyed || listener == null) {
            return;
        }
        if (StubAds.noFill("baidu")) {
            listener.onAdFailed("no fill");
            return;
        }
        StubAds.show(this, StubAds.title("baidu", adPlaceId), new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClick(info());
                }
            }
        });
        listener.onAdReady(this);
        listener.onAdShow(info());
    }

    private JSONObject info() {
        JSONObject o = new JSONObject();
        try {
            o.put("adPlaceId", adPlaceId);
        } catch (JSONException ignored) {
        }
        return o;
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
