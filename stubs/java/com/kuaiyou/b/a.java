// Stand-in for the Kuaiyou (AdView) ad SDK: serves one plain placeholder ad, or no-fill when the system property
// stubs.ads.nofill names "kuaiyou"; not the vendor's code.
// a (a_2) is the name the obfuscated SDK build gives its bid native-ad loader: d(count) requests; each ad is a
// HashMap of strings (adId, title, desc, images as JSON text).
package com.kuaiyou.b;

import android.app.Activity;

import com.kuaiyou.c.b;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import stubs.ads.StubAds;

public class a {
    private final String key2;
    private final b callback;

    public a(Activity activity, String key, String key2, b callback) {
        this.key2 = key2;
        this.callback = callback;
    }

    /** Serves one ad whatever the count asked for. */
    public void d(int count) {
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (StubAds.noFill("kuaiyou")) {
                    callback.onNativeAdReceiveFailed("no fill");
                    return;
                }
                HashMap<String, String> ad = new HashMap<String, String>();
                ad.put("adId", key2 + "-1");
                ad.put("title", StubAds.title("kuaiyou", key2));
                ad.put("desc", StubAds.title("kuaiyou", key2));
                try {
                    ad.put("images", new JSONArray().put(new JSONObject().put("url", StubAds.imageUrl())).toString());
                } catch (Exception ignored) {
                }
                List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
                list.add(ad);
                callback.onNativeAdReceived(list);
            }
        });
    }
}
