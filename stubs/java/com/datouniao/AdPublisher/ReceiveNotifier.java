// Stand-in for an offer-wall SDK: show opens one plain placeholder page (a dialog), or nothing when the system property
// stubs.ads.nofill names "wall"; no offers or points come from any server. Not the vendor's code.
// (Datouniao offer wall)
package com.datouniao.AdPublisher;

public interface ReceiveNotifier {
    void GetReceiveResponse(String appid, float amount, float result, String mcode, String merrorstring);
}
