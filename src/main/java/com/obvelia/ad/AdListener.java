/*
 * Callbacks that the ad helpers use to report receive, failure, click and close for each ad.
 */
package com.obvelia.ad;

public interface AdListener {
    void onAdReceive(String adid,String type);
    void onAdFailed(String adid,String type,String message);
    void onAdClick(String adid,String type);
    void onAdClose(String adid,String type);
}
