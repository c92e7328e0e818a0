// Stand-in for an offer-wall SDK: show opens one plain placeholder page (a dialog), or nothing when the system property
// stubs.ads.nofill names "wall"; no offers or points come from any server. Not the vendor's code.
// (DOW offer wall)
package cn.dow.android;

import android.content.Context;

import stubs.ads.StubAds;

public class DOW {
    private static DOW instance;
    private String userId;

    public static synchronized DOW getInstance(Context context) {
        if (instance == null) {
            instance = new DOW();
        }
        return instance;
    }

    public void init(String userId) {
        this.userId = userId;
    }

    public void show(Context context) {
        StubAds.showWall(context, "DOW offer wall " + userId);
    }
}
