// Stand-in for the AdHub ad SDK: serves one plain placeholder ad, or no-fill when the system property
// stubs.ads.nofill names "adhub"; not the vendor's code.
package com.hubcloud.adhubsdk;

import android.content.Context;

public class AdHub {
    static String appId;
    private static RewardedVideoAd rewardedVideoAd;

    public static void initialize(Context context, String id) {
        appId = id;
    }

    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new RewardedVideoAd();
        }
        return rewardedVideoAd;
    }
}
