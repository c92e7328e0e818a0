// Stand-in for an offer-wall SDK: show opens one plain placeholder page (a dialog), or nothing when the system property
// stubs.ads.nofill names "wall"; no offers or points come from any server. Not the vendor's code.
// (Youmi offer wall)
package net.youmi.android.os;

import android.content.Context;

import stubs.ads.StubAds;

public class OffersManager {
    private static OffersManager instance;
    private final Context context;
    private String userId;
    private boolean serverCallBack;

    private OffersManager(Context context) {
        this.context = context;
    }

    public static synchronized OffersManager getInstance(Context context) {
        if (instance == null) {
            instance = new OffersManager(context);
        }
        return instance;
    }

    public void setUsingServerCallBack(boolean b) {
        serverCallBack = b;
    }

    public void setCustomUserId(String id) {
        userId = id;
    }

    public void onAppLaunch() {
    }

    public void onAppExit() {
    }

    public void showOffersWall() {
        StubAds.showWall(context, "Youmi offer wall " + userId);
    }
}
