package com.zk.bannersdk.net;

import com.zk.bannersdk.model.AdDataSource;
import com.zk.bannersdk.model.AdItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Reads the ad server's reply {code:"0", data:[ad, ...]}; another code or a bad reply gives an empty list. */
public final class AdResponseParser {
    private AdResponseParser() {
    }

    public static AdDataSource parse(String reply) {
        List<AdItem> ads = new ArrayList<AdItem>();
        try {
            JSONObject o = new JSONObject(reply);
            JSONArray data = o.optJSONArray("data");
            for (int i = 0; "0".equals(o.optString("code")) && data != null && i < data.length(); i++) {
                ads.add(new AdItem(data.getJSONObject(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new AdDataSource(ads);
    }
}
