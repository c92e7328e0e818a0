// Stand-in for an offer-wall SDK: show opens one plain placeholder page (a dialog), or nothing when the system property
// stubs.ads.nofill names "wall"; no offers or points come from any server. Not the vendor's code.
// (Youmi offer wall)
package net.youmi.android;

import android.content.Context;

public class AdManager {
    private static AdManager instance;
    String appId;

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void init(String appId, String appSecret, boolean test) {
        this.appId = appId;
    }
}
