// Stand-in for an offer-wall SDK: show opens one plain placeholder page (a dialog), or nothing when the system property
// stubs.ads.nofill names "wall"; no offers or points come from any server. Not the vendor's code.
// (Beiduo offer wall)
package com.bb.dd;

import android.content.Context;

import stubs.ads.StubAds;

public class BeiduoPlatform {
    private static String appId;
    private static String userId;

    public static void setAppId(Context context, String id, String secret) {
        appId = id;
    }

    public static void setUserId(String uid) {
        userId = uid;
    }

    public static void showOfferWall(Context context) {
        StubAds.showWall(context, "Beiduo offer wall " + appId);
    }
}
