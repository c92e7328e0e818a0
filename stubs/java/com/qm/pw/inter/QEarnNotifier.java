// Stand-in for an offer-wall SDK: show opens one plain placeholder page (a dialog), or nothing when the system property
// stubs.ads.nofill names "wall"; no offers or points come from any server. Not the vendor's code.
// (Qumi offer wall)
package com.qm.pw.inter;

public interface QEarnNotifier {
    void earnedPoints(float pointAdded, float pointTotal);

    void getPoints(float pointTotal);

    void getPointsFailed(String error);
}
