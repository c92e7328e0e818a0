// Stand-in for an offer-wall SDK: show opens one plain placeholder page (a dialog), or nothing when the system property
// stubs.ads.nofill names "wall"; no offers or points come from any server. Not the vendor's code.
// (Qumi offer wall; the points are kept on this device only)
package com.qm.pw;

import android.content.Context;

import com.qm.pw.inter.QEarnNotifier;

import stubs.ads.StubAds;

public class Conn {
    private static Conn instance;
    private final Context context;
    private String appId;
    private String userId;
    private QEarnNotifier notifier;
    private float points;

    private Conn(Context context) {
        this.context = context;
    }

    public static synchronized Conn getInstance(Context context) {
        if (instance == null) {
            instance = new Conn(context);
        }
        return instance;
    }

    public void set(String appId, String appKey, String userId) {
        this.appId = appId;
        this.userId = userId;
    }

    public void setEnListener(QEarnNotifier n) {
        notifier = n;
    }

    public void launch() {
        StubAds.showWall(context, "Qumi offer wall " + appId);
    }

    public void showPoints() {
        if (notifier != null) {
            notifier.getPoints(points);
        }
    }

    public synchronized void addPoints(int n) {
        points += n;
        if (notifier != null) {
            notifier.earnedPoints(n, points);
        }
    }

    public synchronized void spendPoints(int n) {
        if (n > points) {
            if (notifier != null) {
                notifier.getPointsFailed("not enough points");
            }
            return;
        }
        points -= n;
        if (notifier != null) {
            notifier.getPoints(points);
        }
    }
}
