// Stand-in for an offer-wall SDK: show opens one plain placeholder page (a dialog), or nothing when the system property
// stubs.ads.nofill names "wall"; no offers or points come from any server. Not the vendor's code.
// (DianCai offer wall)
package com.dc.wall;

import android.content.Context;

import stubs.ads.StubAds;

public class DianCai {
    private static Context context;
    private static String appId;
    private static String userId;

    public static void initApp(Context c, String id, String key) {
        context = c;
        appId = id;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void showOfferWall() {
        StubAds.showWall(context, "DianCai offer wall " + appId);
    }
}
