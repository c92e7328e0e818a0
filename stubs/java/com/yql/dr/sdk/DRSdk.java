// Stand-in for an offer-wall SDK: show opens one plain placeholder page (a dialog), or nothing when the system property
// stubs.ads.nofill names "wall"; no offers or points come from any server. Not the vendor's code.
// (DR offer wall)
package com.yql.dr.sdk;

import android.content.Context;

import stubs.ads.StubAds;

public class DRSdk {
    private static String userId;

    public static void initialize(Context context, boolean debug, String uid) {
        userId = uid;
    }

    public static void setUserId(String uid) {
        userId = uid;
    }

    public static void showOfferWall(Context context, int type) {
        StubAds.showWall(context, "DR offer wall " + userId);
    }
}
