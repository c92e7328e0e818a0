// Stand-in for the ERM offer-wall SDK: no offer server here, so the offer list is empty, an offer's detail or
// download address is an error and a download fails; not the vendor's code.
package com.erm.integralwall.core;

import com.android.volley.VolleyError;
import com.erm.integralwall.core.download.ResponseProgressListenerImpl;
import com.erm.integralwall.core.net.IResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stubs.ads.StubAds;

public class NetManager {
    private static final NetManager INSTANCE = new NetManager();

    public static NetManager getInstance() {
        return INSTANCE;
    }

    public void fetchAdvertsJsonByRequestParams(final IResponseListener<JSONObject> listener) {
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                JSONObject o = new JSONObject();
                try {
                    o.put("AdsList", new JSONArray());
                } catch (JSONException ignored) {
                }
                listener.onResponse(o);
            }
        });
    }

    public void fetchAdvertsDetailJsonByRequestParams(String adsId, IResponseListener<JSONObject> listener) {
        fail(listener, "no offer " + adsId);
    }

    public void fetchApkUrlByAdsID(String adsId, String packName, IResponseListener<JSONObject> listener) {
        fail(listener, "no offer " + adsId);
    }

    public void openOrDownload(String url, String dir, String name, String packName, final ResponseProgressListenerImpl listener,
                               boolean notify, String adsId) {
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                listener.onFailure("no download");
            }
        });
    }

    public void cancel(String url) {
    }

    private static void fail(final IResponseListener<JSONObject> listener, final String why) {
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onErrorResponse(new VolleyError(why));
            }
        });
    }
}
